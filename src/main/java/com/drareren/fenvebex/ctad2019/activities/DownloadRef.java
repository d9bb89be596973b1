/*
 * Carries a name, an updated reference and a nullable download flag between Android components as
 * a Parcelable value. writeToParcel and the Parcel constructor must keep the same field order.
 * equals, hashCode and toString all cover the three fields.
 */
package com.drareren.fenvebex.ctad2019.activities;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadRef implements Parcelable {
  /**
   * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
   */
  public static final DownloadRef.DownloadRefCreator CREATOR = new DownloadRef.DownloadRefCreator(null);
  private String name;
  private String updatedRef;
  private Boolean isDownload;

  public DownloadRef(Parcel parcel) {
    // Reads name, then updatedRef, then the flag, matching the order writeToParcel writes them.
    this(parcel.readString(), parcel.readString(), readIsDownload(parcel));
  }

  public DownloadRef(String name, String updatedRef, Boolean isDownload) {
    super();
    this.name = name;
    this.updatedRef = updatedRef;
    this.isDownload = isDownload;
  }

  // Default-argument constructor: bit 4 of mask sets isDownload to false.
  public DownloadRef(String name, String updatedRef, Boolean isDownload, int mask, DefaultConstructorMarker marker) {
    this(name, updatedRef, (mask & 4) != 0 ? Boolean.valueOf(false) : isDownload);
  }

  // The Kotlin callers' two-argument form: isDownload takes its default through the mask.
  public DownloadRef(String name, String updatedRef) {
    // Passing mask 4 makes isDownload false, so objects built this way never hold a null flag.
    this(name, updatedRef, null, 4, null);
  }

  // Reads the flag written by writeToParcel; anything that is not a Boolean becomes null.
  private static final Boolean readIsDownload(Parcel parcel) {
    Object value = parcel.readValue(Boolean.TYPE.getClassLoader());
    return value instanceof Boolean ? (Boolean)value : null;
  }

  public final String getUpdatedRef() {
    return this.updatedRef;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof DownloadRef)) {
      return false;
    } else {
      DownloadRef ref = (DownloadRef)other;
      // Null-safe comparison of each field, so a null flag and a false flag make two objects
      // unequal.
      return Intrinsics.areEqual(this.name, ref.name) && Intrinsics.areEqual(this.updatedRef, ref.updatedRef) && Intrinsics.areEqual(this.isDownload, ref.isDownload);
    }
  }

  @Override
  public int hashCode() {
    String text = this.name;
    int flagHash = 0;
    int fieldHash;
    if (text != null) {
      fieldHash = text.hashCode();
    } else {
      fieldHash = 0;
    }

    // Combines as name*961 + updatedRef*31 + flag; for example null, null, false gives 0 + 0 +
    // 1237 = 1237, the hash of Boolean.FALSE.
    int result = fieldHash * 31;
    text = this.updatedRef;
    if (text != null) {
      fieldHash = text.hashCode();
    } else {
      fieldHash = 0;
    }

    result = (result + fieldHash) * 31;
    Boolean flag = this.isDownload;
    if (flag != null) {
      flagHash = flag.hashCode();
    }

    return result + flagHash;
  }

  @Override
  public String toString() {
    return "DownloadRef(name=" + this.name + ", updatedRef=" + this.updatedRef + ", isDownload=" + this.isDownload + ")";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.name);
    parcel.writeString(this.updatedRef);
    // writeValue tags the value's type, so a null flag survives the round trip and reads back as
    // null rather than false.
    parcel.writeValue(this.isDownload);
  }

  public static final class DownloadRefCreator implements Parcelable.Creator<DownloadRef> {
    @Override
    public DownloadRef createFromParcel(Parcel parcel) {
      return new DownloadRef(parcel);
    }

    @Override
    public DownloadRef[] newArray(int size) {
      return new DownloadRef[size];
    }

    private DownloadRefCreator() {
    }

    public DownloadRefCreator(DefaultConstructorMarker marker) {
      this();
    }
  }
}
