/*
 * Feeds Speaker2 items to ItemListAdapter as faculty rows, naming the item_faculty layout and
 * building a FacultyViewHolder2 for each inflated view.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.model.Speaker2;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class FacultyAdapter2 extends ItemListAdapter<Speaker2, FacultyViewHolder2> {
    @Override
    public int getLayoutRes() {
        return R.layout.item_faculty;
    }

    @Override
    public FacultyViewHolder2 createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Mask 6 sets bits 2 and 4, so both the image and name views are looked up by id in the
        // inflated row.
        return new FacultyViewHolder2(view,null,null, 6, null);
    }
}
