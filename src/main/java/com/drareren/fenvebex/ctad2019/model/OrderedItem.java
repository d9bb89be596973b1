/*
 * Realm-stored, Gson-mapped pair of a nullable Integer id (key Id) and order (key Order) that can
 * also travel in a Parcel. writeToParcel writes the id and then the order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must change together.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class OrderedItem extends RealmObject implements Parcelable {
    /**
     * Android looks up the Creator through this static field named CREATOR; the null marker only
     * selects the public constructor.
     */
    public static final OrderedItemCreator CREATOR = new OrderedItemCreator(null);

    @SerializedName("Id")
    private Integer itemId;

    @SerializedName("Order")
    private Integer order;

    /**
     * Same value as getItemId, possibly null.
     */
    public final Integer getIdValue() {
        return this.getItemId();
    }

    public Integer getItemId() {
        return this.itemId;
    }

    public Integer getOrder() {
        return this.order;
    }


    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // writeValue tags each value with its type, so a null id or order is written and read back
        // as null.
        parcel.writeValue(this.getItemId());
        parcel.writeValue(this.getOrder());
    }

    public OrderedItem(Integer itemId, Integer order) {
        super();

        this.setItemId(itemId);
        this.setOrder(order);
    }

    // Each bit set in mask replaces the matching argument with null.
    public OrderedItem(Integer itemId, Integer order, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : itemId, (mask & 2) != 0 ? null : order);
    }

    public OrderedItem() {
        this(null, null, 3, null);
    }

    public OrderedItem(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Integer.TYPE is the primitive int class, whose getClassLoader() is null; no loader is
        // needed to read a boxed Integer.
        Object itemId = parcel.readValue(Integer.TYPE.getClassLoader());
        Integer realmItemId = null;
        // Any value that is not an Integer, null included, is stored as null rather than failing.
        if (!(itemId instanceof Integer)) {
            itemId = null;
        }

        realmItemId = (Integer) itemId;
        Object order = parcel.readValue(Integer.TYPE.getClassLoader());
        Integer realmOrder = null;
        if (!(order instanceof Integer)) {
            order = null;
        }
        realmOrder = (Integer) order;

        setItemId(realmItemId);
        setOrder(realmOrder);
    }

    public static final class OrderedItemCreator implements Parcelable.Creator<OrderedItem> {
        private OrderedItemCreator() {
        }

        @Override
        public OrderedItem createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new OrderedItem(parcel);
        }

        @Override
        public OrderedItem[] newArray(int size) {
            return new OrderedItem[size];
        }

        public OrderedItemCreator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
