/*
 * Lists the speakers (Speaker2) of one session in the item_program_faculty layout. The session id
 * given at construction goes to every FacultyViewHolder, so each row can show the speaker's
 * quality in that session.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.model.Speaker2;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.DefaultItemComparator;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class FacultyAdapter extends ItemListAdapter<Speaker2, FacultyViewHolder> {
    private final String sessionId;

    @Override
    public FacultyViewHolder createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Mask 28 sets bits 4, 8 and 16, so all three text views are found by id in the row.
        return  new FacultyViewHolder(view, this.sessionId, null, null, null, 28, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_program_faculty;
    }

    public FacultyAdapter(String sessionId) {
        super();
        Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
        this.sessionId = sessionId;
        // Installs FacultyDiffCallback as the comparator, so content equality follows its rule.
        this.setItemComparator((DefaultItemComparator<Speaker2>)(new FacultyDiffCallback()));
    }
}
