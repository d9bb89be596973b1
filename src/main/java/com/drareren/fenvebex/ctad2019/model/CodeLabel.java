/*
 * Holds an id, code and label triple read from JSON through Gson serialized names, stored as a
 * Realm object and passed between Android components as a Parcelable. Every constructor funnels
 * into the three-argument one, which stores values through the short-named setters, and the public
 * getters read back through the matching short-named accessors. writeToParcel and the Parcel
 * constructor must handle the three strings in the same order (id, code, label), which the nested
 * CREATOR relies on when it rebuilds an instance.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import io.realm.RealmObject;
import io.realm.u1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class CodeLabel extends RealmObject implements Parcelable, u1 {

    @SerializedName("Id")
    private String id;

    @SerializedName("Code")
    private String code;

    @SerializedName("Label")
    private String label;



    /**
     * Java evaluates arguments left to right, so the three reads consume the strings in the order
     * writeToParcel wrote them.
     */
    public CodeLabel(Parcel parcel){
        this(parcel.readString(),parcel.readString(),parcel.readString());
    }

    /**
     * Leaves all three fields null; Realm requires a public no-argument constructor on model
     * classes.
     */
    public CodeLabel() {
        this(null,null,null);
    }


    public CodeLabel(String id, String code, String label) {
        super();
        this.setId(id);
        this.s(code);
        this.b(label);
    }


    

    public final String getId() {
        return this.a();
    }

    public final String getLabel() {
        return this.e();
    }

    public String a() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String N() {
        return this.code;
    }

    public void s(String code) {
        this.code = code;
    }

    public String e() {
        return this.label;
    }

    public void b(String label) {
        this.label = label;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor; swapping two of these calls would
     * silently move code into label on the receiving side.
     */
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.a());
        parcel.writeString(this.N());
        parcel.writeString(this.e());
    }

    public static final class CodeLabelCreator implements Creator<CodeLabel> {
        private CodeLabelCreator() {
        }

        public CodeLabelCreator(DefaultConstructorMarker marker) {
            this();
        }


        public CodeLabel createFromParcel( Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CodeLabel(parcel);
        }

        public CodeLabel[] newArray(int size) {
            return new CodeLabel[size];
        }

    }

    public static final CodeLabelCreator CREATOR = new CodeLabelCreator(null);
}
