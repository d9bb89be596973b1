/*
 * Represents a selectable choice with an Integer id and a label, stored in Realm with id as
 * primary key and mapped by Gson from Id and Label. It also passes between Android components as a
 * Parcelable. writeToParcel writes the id and then the label, and the parcel constructor, reached
 * through CREATOR, reads them back in that same order. Accessors a and e read the fields, and the
 * b overloads store them.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.i2;
import io.realm.internal.RealmObjectProxy;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Choice extends RealmObject implements Parcelable, i2 {


    /**
     * Android finds this public static CREATOR when rebuilding Choice objects from a parcel. It is
     * built through the marker constructor, which only delegates to the private one.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator(null);

    @SerializedName("Label")
    private String label;

    @SerializedName("Id")
    @PrimaryKey
    private Integer id;





    public Choice() {
        this((Integer)null, (String)null, 3, (DefaultConstructorMarker)null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    /**
     * Reads in the order writeToParcel wrote: the id first through readIdValue, then the label.
     * Changing either side alone would shift every later value.
     */
    public Choice(Parcel parcel) {
        this(readIdValue(parcel), parcel.readString());
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    public Choice(Integer id, String label) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        b(id);
        b(label);
    }
    
    // Each bit set in mask replaces the matching argument with its default value.
    public Choice(Integer id, String label, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : label);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    /**
     * readValue returns whatever typed value was written. Anything that is not an Integer,
     * including the null written for a missing id, comes back as null.
     */
    private static Integer readIdValue(Parcel parcel) {
        Object value = parcel.readValue(Integer.TYPE.getClassLoader());
        if (!(value instanceof Integer)) {
            value = null;
        }
        return (Integer)value;
    }
    
    public final Integer readId() {
        return a();
    }
    
    public final String readLabel() {
        return e();
    }

    @Override
    public Integer a() {
        return id;
    }
    
    public void b(Integer value) {
        this.id = value;
    }
    
    @Override
    public void b(String value) {
        this.label = value;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public String e() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue records the value's type along with it, so a null id survives the trip, which
        // writeInt could not carry.
        parcel.writeValue(a());
        parcel.writeString(e());
    }


    public static final class ParcelCreator implements android.os.Parcelable.Creator<Choice> {
        private ParcelCreator() {}

        @Override
        public Choice createFromParcel(Parcel parcel) {
            return new Choice(parcel);
        }
        
        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
        public ParcelCreator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
