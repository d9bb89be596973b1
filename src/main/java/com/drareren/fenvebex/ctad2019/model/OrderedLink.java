/*
 * Realm-stored, Gson-mapped pair of order and url strings (JSON keys Order and Url) that can also
 * be sent through a Parcel. writeToParcel writes order then url, and the Parcel constructor reads
 * them in that same order, so the two must stay aligned.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class OrderedLink  extends RealmObject implements Parcelable {
    /**
     * Static field Android uses to rebuild instances from a Parcel; the null marker only picks the
     * public constructor.
     */
    public static final OrderedLinkCreator CREATOR = new OrderedLinkCreator(null);

    @SerializedName("Order")
    private String order;

    @SerializedName("Url")
    private String url;


    public String getOrder() {
        return this.order;
    }

    public String getUrl() {
        return this.url;
    }


    public void setOrder(String order) {
        this.order = order;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // writeString accepts null and readString returns it as null, so unset fields round-trip.
        parcel.writeString(this.getOrder());
        parcel.writeString(this.getUrl());
    }

    public OrderedLink(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        String realmOrder = parcel.readString();
        String realmUrl = parcel.readString();
        setOrder(realmOrder);
        setUrl(realmUrl);
    }

    public OrderedLink(String order, String url) {

        this.setOrder(order);
        this.setUrl(url);
    }

    // Each bit set in mask replaces the matching argument with null.
    public OrderedLink(String order, String url, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : order, (mask & 2) != 0 ? null : url);
    }

    public OrderedLink() {
        // Mask 3 nulls both arguments, giving a link with no order and no url.
        this(null, null, 3, null);
    }

    public static final class OrderedLinkCreator implements Parcelable.Creator<OrderedLink> {
        private OrderedLinkCreator() {
        }

        @Override
        public OrderedLink createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new OrderedLink(parcel);
        }

        @Override
        public OrderedLink[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator requires.
            return new OrderedLink[size];
        }

        public OrderedLinkCreator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
