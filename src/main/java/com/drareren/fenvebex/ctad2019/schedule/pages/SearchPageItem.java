/*
 * Pairs a SessionTab with a count and gives the pair value equality over both fields; only count
 * can change after construction.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchPageItem {

    private int count;
    private SessionTab type;


    public SearchPageItem(SessionTab type, int count) {
        this.type = type;
        this.count = count;
    }

    // Kotlin default-argument constructor: bit 2 of the mask sets count to 0
    public SearchPageItem(SessionTab type, int count, int mask, DefaultConstructorMarker marker) {
        this(type, (mask & 2) != 0 ? 0 : count);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final SessionTab getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        // Equal when the other object is a SearchPageItem with a matching type, where two null
        // types also match, and an equal count.
        if (this != other) {
            if (other instanceof SearchPageItem) {
                SearchPageItem item = (SearchPageItem) other;
                if (Intrinsics.areEqual(type, item.type) && count == item.count) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        SessionTab tab = type;
        // The type's hash times 31 plus count, so a null type with count 5 hashes to 5; because
        // count feeds both this and equals, changing it with setCount while the item is in a
        // hash-based collection leaves it filed under its old hash.
        return (tab != null ? tab.hashCode() : 0) * 31 + count;
    }

    @Override
    public String toString() {
        return "SearchPageItem(type=" + type + ", count=" + count + ")";
    }
}
