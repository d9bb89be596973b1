/*
 * Base pager adapter whose page count follows a replaceable item list. Subclasses set the items
 * and supply the fragment for each position.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFragmentPagerAdapter<T> extends FragmentStatePagerAdapter {

    private List<? extends T> items = new ArrayList<>();

    public ListFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The unchecked cast only widens the element type to T; the same list object is returned, not
     * a copy.
     */
    protected final List<T> getItems() {
        return (List<T>) items;
    }

    /**
     * Only swaps the reference. The pager learns the new count through notifyDataSetChanged, which
     * this setter does not call.
     */
    protected final void setItems(List<? extends T> items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }
}
