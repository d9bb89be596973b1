/*
 * Holds a notice stored as a Realm object, with an integer id as primary key, a date and message
 * from JSON, and a local read flag. Constructors assign through short-named setters. setRead
 * delegates to d, so the flag always changes through the same setter the constructor uses.
 */
package com.drareren.fenvebex.ctad2019.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.m1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Notice extends RealmObject implements m1 {

    @SerializedName("Id")
    @PrimaryKey
    private Integer id;


    @SerializedName("Date")
    @Nullable
    private String date;


    @SerializedName("Message")
    @Nullable
    private String message;

    private boolean read;

    public Notice() {
        this(null,null,null,false);
    }

    public Notice(Integer id, @Nullable String date, @Nullable String message, boolean read) {
        setId(id);
        n(date);
        V(message);
        this.d(read);
    }


    public final Integer getId() {
        return a();
    }

    @Nullable
    public final String getDate() {
        return this.H();
    }

    @Nullable
    public final String getMessage() {
        return this.b0();
    }

    public final boolean isRead() {
        return this.r0();
    }

    public Integer a() {
        return this.id;
    }
    public void setId(Integer id) {
        this.id = id;
    }

    @Nullable
    public String H() {
        return this.date;
    }
    public void n(@Nullable String date) {
        this.date = date;
    }

    @Nullable
    public String b0() {
        return this.message;
    }
    public void V(@Nullable String message) {
        this.message = message;
    }

    public boolean r0() {
        return this.read;
    }
    public void d(boolean read) {
        this.read = read;
    }
    public final void setRead(boolean read) {
        this.d(read);
    }

    /**
     * Each set bit in mask replaces one argument with its default: 1 for id, 2 for date, 4 for
     * message, 8 for read. For example, mask 5 (1+4) yields a null id and null message while
     * keeping date and read as passed. The marker is not used.
     */
    public Notice(Integer id, String date, String message, boolean read, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : date, (mask & 4) != 0 ? null : message, (mask & 8) != 0 ? false : read);
    }

}
