/*
 * Lists Session items in item_program rows and builds a SessionViewHolder for each inflated view.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramAdapter extends ItemListAdapter<Session, SessionViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_program;
    }

    @Override
    public SessionViewHolder createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Passes null for the five views together with the value 62, the same argument shape
        // PresentationAdapter uses for its holder.
        return new SessionViewHolder(view, null, null, null, null, null, 62, null);
    }

}
