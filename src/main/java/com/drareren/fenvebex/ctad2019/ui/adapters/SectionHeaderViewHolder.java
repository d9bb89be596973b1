/*
 * Shows a section header in the exhibitor list by writing the row's type into one text view.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView header;

    public final void bind(ExhibitorRow item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The header text is the row's type, the same value ExhibitorViewHolder shows for each
        // exhibitor.
        this.header.setText((CharSequence)item.getType());
    }

    public SectionHeaderViewHolder(View view, TextView textViewExhibitorSectionHeader) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Fails at construction if the masked lookup finds no R.id.item_header in the inflated
        // header layout.
        Intrinsics.checkParameterIsNotNull(textViewExhibitorSectionHeader, "textViewExhibitorSectionHeader");
        this.header = textViewExhibitorSectionHeader;
    }

    // Default-argument constructor: bit 2 of the mask looks the header view up in the layout.
    public   SectionHeaderViewHolder(View view, TextView textViewExhibitorSectionHeader, int mask, DefaultConstructorMarker marker) {
        this(view, (mask & 2) != 0 ? (TextView) view.findViewById(R.id.item_header) : textViewExhibitorSectionHeader);
    }
}
