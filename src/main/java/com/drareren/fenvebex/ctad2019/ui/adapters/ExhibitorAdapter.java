/*
 * Lists Exhibitor items in the item_exhibitor layout and creates an ExhibitorViewHolder2 for each
 * row.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.model.Exhibitor;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ExhibitorAdapter extends ItemListAdapter<Exhibitor, ExhibitorViewHolder2> {
    @Override
    public ExhibitorViewHolder2 createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Passes null for the four views along with mask 30, the same mask ExhibitorSectionAdapter
        // gives its exhibitor holders.
        return new ExhibitorViewHolder2(view, null, null,null,null, 30, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_exhibitor;
    }
}
