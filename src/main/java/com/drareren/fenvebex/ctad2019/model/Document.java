/*
 * Describes a downloadable document, persisted through Realm with id as primary key and passed as
 * a Parcelable. Its id, title, modification date, file name and file URL come from JSON, and it
 * also carries a localPath that has no serialized name. Constructors all reach the six-argument
 * one, which assigns through the short-named setters, and public getters read through the
 * short-named accessors. setLocalPath is the only public final mutator and delegates to w0.
 * Parceling writes and reads all six strings in one fixed order (id, title, modificationDate,
 * fileName, fileUrl, localPath), and DocumentCreator rebuilds instances from that layout.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.o1;
import kotlin.jvm.internal.Intrinsics;

public class Document extends RealmObject implements Parcelable, o1 {

    @SerializedName("ID")
    @PrimaryKey
    private String id;

    @SerializedName("Title")
    private String title;

    @SerializedName("ModificationDate")
    private String modificationDate;

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("FileUrl")
    private String fileUrl;

    private String localPath;

    public Document(){
        this(null,null,null,null,null,null);
    }

    /**
     * The six reads run left to right in argument order, matching the order writeToParcel writes
     * the strings.
     */
    public Document(Parcel parcel){
        this(parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString());
    }

    public Document(String id, String title, String modificationDate, String fileName, String fileUrl, String localPath) {
        super();
        setId(id);
        a(title);
        J0(modificationDate);
        k0(fileName);
        M(fileUrl);
        w0(localPath);
    }


    public final String getModificationDate() {
        return this.K0();
    }

    public final String getFileName() {
        return this.j1();
    }

    public final String getFileUrl() {
        return this.B1();
    }

    public final String getId() {
        return this.a();
    }

    public final String getLocalPath() {
        return this.R0();
    }

    public final String getTitle() {
        return this.f();
    }

    // True when the modification date differs from the stored local value.
    public final boolean hasChanged() {
        return !Intrinsics.areEqual(this.K0(), this.R0());
    }

    public final void setLocalPath(String localPath) {
        this.w0(localPath);
    }

    public String a() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void a(String title) {
        this.title = title;
    }

    public String f() {
        return this.title;
    }

    public void J0(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String K0() {
        return this.modificationDate;
    }

    public void k0(String fileName) {
        this.fileName = fileName;
    }

    public String j1() {
        return this.fileName;
    }

    public void M(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String B1() {
        return this.fileUrl;
    }

    public void w0(String localPath) {
        this.localPath = localPath;
    }

    public String R0() {
        return this.localPath;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the Parcel layout; adding a field means adding it at the same position
     * both here and in the Parcel constructor.
     */
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.a());
        parcel.writeString(this.f());
        parcel.writeString(this.K0());
        parcel.writeString(this.j1());
        parcel.writeString(this.B1());
        parcel.writeString(this.R0());
    }

    public static final class DocumentCreator implements Creator<Document> {
        private DocumentCreator() {
        }


        public Document createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new Document(parcel);
        }

        public Document[] newArray(int size) {
            return new Document[size];
        }
    }

    public static final Document.DocumentCreator CREATOR = new Document.DocumentCreator();

}
