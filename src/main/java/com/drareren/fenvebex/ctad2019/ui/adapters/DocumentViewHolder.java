/*
 * Holds a single text view and writes a Document's title into it on each bind. The view comes
 * either from the caller or, through the masked constructor, from the row layout by id.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.model.Document;
import app.adapter.holder.BindableHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentViewHolder extends BindableHolder<Document> {
    private TextView name;

    @Override
    public void bind(Document item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Overwrites the previous text each time, so a recycled row shows only the current
        // document's title.
        this.name.setText(item.getTitle());
    }

    public DocumentViewHolder(View view, TextView textViewName) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Fails at construction if the lookup by R.id.textViewName found nothing.
        Intrinsics.checkParameterIsNotNull(textViewName, "textViewName");
        this.name = textViewName;
    }

    // Default-argument constructor: bit 2 of the mask looks the text view up in the layout.
    public DocumentViewHolder(View view, TextView textViewName, int mask, DefaultConstructorMarker marker) {
        this(view, (mask & 2) != 0 ? (TextView) view.findViewById(R.id.textViewName) : textViewName);
    }
}
