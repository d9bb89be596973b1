/*
 * Lists Document items in the item_document layout, each row backed by a DocumentViewHolder that
 * shows the document's title.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.model.Document;
import app.adapter.holder.BindableHolder;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentAdapter extends ItemListAdapter<Document, BindableHolder<Document>> {


    @Override
    public int getLayoutRes() {
        return R.layout.item_document;
    }


    @Override
    public BindableHolder<Document> createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Mask 2 makes the holder look up its text view in the row by id instead of using the null
        // argument.
        return new DocumentViewHolder(view, null, 2, null);
    }
}
