/*
 * Represents a region whose String id is the Realm primary key, with a code and a label, mapped by
 * Gson from Id, Code and Label. It is Parcelable: writeToParcel writes id, code and label as
 * strings. The parcel constructor passes the three reads straight to the (id, code, label)
 * constructor, so the write order and the parameter order must agree. Setters H0, s and b store
 * id, code and label, and the readers go through a, N and e.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.e2;
import io.realm.internal.RealmObjectProxy;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Region extends RealmObject implements Parcelable, e2 {


    public static final ParcelCreator CREATOR = new ParcelCreator(null);

    @SerializedName("Code")
    private String code;

    @SerializedName("Label")
    private String label;

    @SerializedName("Id")
    @PrimaryKey
    private String id;






    /**
     * Mask 7 sets all three bits, so id, code and label all start as null.
     */
    public Region() {
        this((String)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    public Region(Parcel parcel) {
        // Java evaluates these arguments left to right, so the first string read becomes id, the
        // second code and the third label, matching writeToParcel.
        this(parcel.readString(), parcel.readString(), parcel.readString());
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    public Region(String id, String code, String label) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        H0(id);
        s(code);
        b(label);
    }
    
    // Each bit set in mask replaces the matching argument with its default value.
    public Region(String id, String code, String label, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : code, (mask & 4) != 0 ? null : label);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    public void H0(String value) {
        this.id = value;
    }
    
    public final String readCode() {
        return N();
    }
    
    public final String readId() {
        return a();
    }
    
    public final String readLabel() {
        return e();
    }
    
    @Override
    public String N() {
        return code;
    }
    
    @Override
    public String a() {
        return id;
    }
    
    @Override
    public void b(String value) {
        this.label = value;
    }
    
    @Override
    public void s(String value) {
        this.code = value;
    }
    
    @Override
    public String e() {
        return label;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString accepts null, and readString returns it as null, so absent fields round-trip
        // unchanged.
        parcel.writeString(a());
        parcel.writeString(N());
        parcel.writeString(e());
    }


    /**
     * Rebuilds regions through the parcel constructor and allocates arrays of the requested size.
     * Its public marker constructor only delegates to the private one and is the one CREATOR uses.
     */
    public static final class ParcelCreator implements android.os.Parcelable.Creator<Region> {
        private ParcelCreator() {}

        @Override
        public Region createFromParcel(Parcel parcel) {
            return new Region(parcel);
        }
        
        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
        public ParcelCreator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
