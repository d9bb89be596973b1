/*
 * Gson model for one entry in the my-visits lists: an item id, the user's notes and a locked flag,
 * bound to the capitalized JSON keys. A missing key leaves id and notes null and locked false, and
 * equals and hashCode compare all three fields.
 */
package com.drareren.fenvebex.ctad2019.api.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class MyVisit {
    @SerializedName("Locked")
    private final boolean locked;

    @SerializedName("Id")
    private final Integer id;

    @SerializedName("Notes")
    private final String notes;


    public final Integer getId() {
        return this.id;
    }

    public final String getNotes() {
        return this.notes;
    }

    /**
     * Stores the values as given; only id and notes may be null.
     */
    public MyVisit(boolean locked, Integer id, String notes) {
        this.locked = locked;
        this.id = id;
        this.notes = notes;
    }

    public MyVisit(boolean locked, Integer id, String notes, int mask, DefaultConstructorMarker marker) {
        // Bit 1 sets locked to false, bit 2 nulls id, and bit 4 nulls notes.
        this((mask & 1) != 0 ? false : locked,
                (mask & 2) != 0 ? null : id,
                (mask & 4) != 0 ? null : notes);
    }

    public MyVisit() {
        // 7 sets all three bits, giving false, null and null.
        this(false, null, null, 7, null);
    }

    public String toString() {
        return "MyVisit(locked=" + this.locked + ", id=" + this.id + ", notes=" + this.notes + ")";
    }

    public int hashCode() {
        // locked counts as 1 or 0, then id and notes are folded in with a multiplier of 31, with
        // null counting as 0.
        int result = (this.locked ? 1 : 0) * 31;
        result = (result + (this.id != null ? this.id.hashCode() : 0)) * 31;
        return result + (this.notes != null ? this.notes.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MyVisit) {
                MyVisit other = (MyVisit)o;
                // locked is compared with == because it is a primitive; id and notes go through
                // areEqual, which treats two nulls as equal.
                if (this.locked == other.locked && Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.notes, other.notes)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
