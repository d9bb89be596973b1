/*
 * Models a named point on a map, filled from JSON via Gson names and passed as a Parcelable. An
 * integer id serves as the Realm primary key, alongside an order, a map id and X/Y coordinates
 * kept as strings. All constructors reach the six-argument one, which assigns through the
 * short-named setters. Integer fields are written with writeValue so null survives the trip, and
 * the Parcel constructor reads them back through readInteger, which turns anything other than an
 * Integer into null. The write order (id, order, name, mapId, mapX, mapY) must stay in step with
 * the reading constructor.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.q1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class MapPoint extends RealmObject implements Parcelable, q1 {

    @SerializedName("Id")
    @PrimaryKey
    private Integer id;

    @SerializedName("Order")
    private Integer order;

    @SerializedName("Name")
    private String name;

    @SerializedName("MapID")
    private Integer mapId;

    @SerializedName("MapX")
    private String mapX;

    @SerializedName("MapY")
    private String mapY;


    public MapPoint(){
        this(null,null,null,null,null,null);
    }

    /**
     * Arguments are evaluated left to right, so the readInteger and readString calls consume
     * values in the order writeToParcel wrote them; reordering the parameters here would misread
     * the parcel.
     */
    public MapPoint(Parcel parcel){
        this(readInteger(parcel),readInteger(parcel),parcel.readString(),readInteger(parcel),parcel.readString(),parcel.readString());
    }



    public MapPoint(Integer id, Integer order, String name, Integer mapId, String mapX, String mapY) {
        super();
        setId(id);
        a(order);
        x0(name);
        f(mapId);
        Y(mapX);
        K(mapY);
    }

    public final Integer getId() {
        return this.a();
    }

    public final Integer getOrder() {
        return this.h();
    }

    public final String getName() {
        return this.w1();
    }

    @Override
    public Integer a() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public Integer h() {
        return this.order;
    }

    @Override
    public void a(Integer order) {
        this.order = order;
    }


    @Override
    public String w1() {
        return this.name;
    }

    @Override
    public void x0(String name) {
        this.name = name;
    }


    /**
     * mapId has no public final getter; A is its only reader.
     */
    public Integer A() {
        return this.mapId;
    }

    public void f(Integer mapId) {
        this.mapId = mapId;
    }


    public final String getMapX() {
        return this.A1();
    }

    @Override
    public String A1() {
        return this.mapX;
    }

    public void Y(String mapX) {
        this.mapX = mapX;
    }

    public final String getMapY() {
        return this.a1();
    }

    @Override
    public String a1() {
        return this.mapY;
    }

    @Override
    public void K(String mapY) {
        this.mapY = mapY;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // writeValue rather than writeInt lets a null Integer be written and read back as null.
        parcel.writeValue(this.a());
        parcel.writeValue(this.h());
        parcel.writeString(this.w1());
        parcel.writeValue(this.A());
        parcel.writeString(this.A1());
        parcel.writeString(this.a1());
    }

    public static final class MapPointCreator implements Creator<MapPoint>{
        private MapPointCreator() {
        }

        public MapPointCreator(DefaultConstructorMarker marker) {
            this();
        }


        public MapPoint createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel,"parcel");
            return new MapPoint(parcel);
        }

        public MapPoint[] newArray(int size) {
            return new MapPoint[size];
        }

    }

    // Reads a parcelled value and keeps it only when it is an Integer.
    private static Integer readInteger(Parcel parcel){
        // Integer.TYPE.getClassLoader() returns null, which is enough because Integer is a
        // platform class. A parcelled null reads back as null, fails the instanceof check and
        // yields null.
        Object value = parcel.readValue(Integer.TYPE.getClassLoader());
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return null;
    }

    public static final MapPoint.MapPointCreator CREATOR = new MapPoint.MapPointCreator(null);


}
