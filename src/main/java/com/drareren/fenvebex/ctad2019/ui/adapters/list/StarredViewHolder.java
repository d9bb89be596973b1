package com.drareren.fenvebex.ctad2019.ui.adapters.list;

import android.view.View;
import android.widget.ImageView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.Syncable;

import app.adapter.holder.BindableHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Row holder that shows a star on items kept in "my visits" and a note icon on items with a note.
 */
public abstract class StarredViewHolder<T extends Syncable> extends BindableHolder<T> {
    private final ImageView star;
    private final ImageView note;

    /**
     * Either icon may be passed directly; the mask constructor looks them up instead.
     */
    public StarredViewHolder(View view, ImageView imageViewStar, ImageView imageViewNote) {
        super(view);
        this.star = imageViewStar;
        this.note = imageViewNote;
    }

    // Default-argument constructor: bits 2 and 4 of the mask look the icons up in the layout.
    public StarredViewHolder(View view, ImageView imageViewStar, ImageView imageViewNote, int mask, DefaultConstructorMarker marker) {
        this(view,
                (mask & 2) != 0 ? (ImageView) view.findViewById(R.id.imageViewStar) : imageViewStar,
                (mask & 4) != 0 ? (ImageView) view.findViewById(R.id.imageViewNote) : imageViewNote);
    }

    @Override
    public void bind(T item) {
        // Both icons are set on every bind, so a recycled row loses the previous item's star or
        // note.
        ViewUtils.INSTANCE.setVisible(this.star, item.isSynced());
        ViewUtils.INSTANCE.setVisible(this.note, item.hasNote());
    }
}
