/*
 * Holds a clicked item together with its view and index, with value equality, hashing and text
 * over all three fields.
 */
package app.adapter.holder;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickedItem<T> {

    private final T item;
    private final View view;
    private final int index;

    public ClickedItem(T item, View view, int index) {
        this.item = item;
        this.view = view;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public T getItem() {
        return item;
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ClickedItem)) return false;

        // The cast is unchecked, but equals only reads the fields and compares them through
        // Intrinsics.areEqual, which treats two nulls as equal.
        ClickedItem<T> otherItem = (ClickedItem<T>) other;
        return Intrinsics.areEqual(item, otherItem.item) &&
                Intrinsics.areEqual(view, otherItem.view) &&
                (index == otherItem.index);
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, using 0 for nulls; a null item, a null view and
        // index 3 give 31*(31*0+0)+3 = 3.
        int result = item != null ? item.hashCode() : 0;
        result = 31 * result + (view != null ? view.hashCode() : 0);
        result = 31 * result + index;
        return result;
    }

    @Override
    public String toString() {
        return "ClickedItem(item=" + item + ", view=" + view + ", index=" + index + ')';
    }
}
