/*
 * Links a chairman entry to a session by sessionId, with a quality string and two integer
 * orderings. It is filled from JSON through Gson names, stored as a Realm object without a primary
 * key and passed as a Parcelable. All constructors reach the four-argument one, which assigns
 * through short-named setters. Parceling writes sessionId, chairmanQualityOrder, chairmanOrder and
 * quality in that order, using writeValue for the integers so nulls survive. The Parcel
 * constructor reads them back in the same order, using readInteger for the two integers.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import io.realm.RealmObject;
import io.realm.g1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class SessionChairman extends RealmObject implements Parcelable, g1 {

    @SerializedName("SessionId")
    private String sessionId;

    @SerializedName("SessionChairmanQualityOrder")
    private Integer chairmanQualityOrder;

    @SerializedName("SessionChairmanOrder")
    private Integer chairmanOrder;

    @SerializedName("Quality")
    private String quality;


    public SessionChairman() {
        this(null,null,null,null);
    }


    public SessionChairman(Parcel parcel){
        // Left-to-right argument evaluation keeps the reads aligned with writeToParcel: string,
        // integer, integer, string.
        this(parcel.readString(),readInteger(parcel),readInteger(parcel),parcel.readString());
    }

    public SessionChairman(String sessionId, Integer chairmanQualityOrder, Integer chairmanOrder, String quality) {
        super();
        H0(sessionId);
        r(chairmanQualityOrder);
        n(chairmanOrder);
        h(quality);
    }


    public final String getSessionId() {
        return this.a();
    }

    /**
     * chairmanOrder has no public final getter; g0 is its only reader.
     */
    public final Integer getChairmanQualityOrder() {
        return this.Y0();
    }

    public final String getQuality() {
        return this.m();
    }

    @Override
    public String a() {
        return this.sessionId;
    }

    @Override
    public void H0(String sessionId) {
        this.sessionId = sessionId;

    }

    @Override
    public Integer Y0() {
        return this.chairmanQualityOrder;
    }

    @Override
    public void r(Integer chairmanQualityOrder) {
        this.chairmanQualityOrder = chairmanQualityOrder;

    }

    @Override
    public Integer g0() {
        return this.chairmanOrder;
    }

    @Override
    public void n(Integer chairmanOrder) {
        this.chairmanOrder = chairmanOrder;

    }

    @Override
    public String m() {
        return this.quality;
    }

    @Override
    public void h(String quality) {
        this.quality = quality;

    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.a());
        parcel.writeValue(this.Y0());
        parcel.writeValue(this.g0());
        parcel.writeString(this.m());
    }

    public static final class SessionChairmanCreator implements Creator<SessionChairman> {
        private SessionChairmanCreator() {
        }

        public SessionChairmanCreator(DefaultConstructorMarker marker) {
            this();
        }


        public SessionChairman createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new SessionChairman(parcel);
        }



        public SessionChairman[] newArray(int size) {
            return new SessionChairman[size];
        }
    }


    // Reads a parcelled value and keeps it only when it is an Integer.
    private static Integer readInteger(Parcel parcel){
        // Returns null both for a parcelled null and for any value that is not an Integer, so a
        // mismatched layout yields null instead of a ClassCastException.
        Object value = parcel.readValue(Integer.TYPE.getClassLoader());
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return null;
    }

    public static final SessionChairman.SessionChairmanCreator CREATOR = new SessionChairman.SessionChairmanCreator(null);
}
