/*
 * Binds one exhibitor row. It loads the logo through Glide, fills the firm, stand and type text
 * views from an ExhibitorRow, and installs a click handler that forwards to a listener supplied by
 * the adapter. The four views come either from the caller or, through the masked constructor, from
 * the row layout by id.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.GlideApp;
import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.Exhibitor;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.StarredViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExhibitorViewHolder extends StarredViewHolder<Exhibitor> {
    private  ImageView logo;
    private  TextView firm;
    private  TextView stand;
    private  TextView type;


    /**
     * This two-argument bind is separate from the parent's bind(Exhibitor), and does not call it.
     */
    public final void bind(final ExhibitorRow item, final Function3<? super ExhibitorRow, ? super View, ? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The placeholder drawable shows until the logo is ready.
        GlideApp.with(this.itemView.getContext()).load(item.getLogoUrl()).placeholder(R.drawable.ic_sponsor_details).into(this.logo);
        this.stand.setText((CharSequence)item.getStand());
        this.firm.setText((CharSequence)item.getFirm());
        this.type.setText((CharSequence)item.getType());
        // Each bind installs a new handler that replaces the old one, so a recycled view reports
        // the row it now shows. Item and listener are captured at bind time.
        this.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                if (listener != null) {
                    // The third argument is always 0 here, not the adapter position.
                    listener.invoke(item, ExhibitorViewHolder.this.itemView, 0);
                }

            }
        });
        // Runs after the texts are set. The logo view is not part of this list.
        ViewUtils.INSTANCE.hideEmptyTextViews(new TextView[]{this.firm, this.type, this.stand});
    }


    public ExhibitorViewHolder(View view, ImageView imageViewExhibitorLogo,TextView textViewExhibitorFirm,TextView textViewExhibitorStand,TextView textViewExhibitorType) {
        super(view, null, null, 6, null);
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Every view is null-checked, so the masked constructor must find each id in the layout or
        // construction throws.
        Intrinsics.checkParameterIsNotNull(imageViewExhibitorLogo, "imageViewExhibitorLogo");
        Intrinsics.checkParameterIsNotNull(textViewExhibitorFirm, "textViewExhibitorFirm");
        Intrinsics.checkParameterIsNotNull(textViewExhibitorStand, "textViewExhibitorStand");
        Intrinsics.checkParameterIsNotNull(textViewExhibitorType, "textViewExhibitorType");
        this.logo = imageViewExhibitorLogo;
        this.firm = textViewExhibitorFirm;
        this.stand = textViewExhibitorStand;
        this.type = textViewExhibitorType;
    }

    // Default-argument constructor: bits 2, 4, 8 and 16 of the mask look the views up in the layout.
    public ExhibitorViewHolder(View view, ImageView imageViewExhibitorLogo, TextView textViewExhibitorFirm,TextView textViewExhibitorStand,TextView textViewExhibitorType, int mask, DefaultConstructorMarker marker) {
        this(view,
                (mask & 2) != 0 ? (ImageView) view.findViewById(R.id.imageViewExhibitorLogo) : imageViewExhibitorLogo,
                (mask & 4) != 0 ? (TextView) view.findViewById(R.id.textViewExhibitorFirm) : textViewExhibitorFirm,
                (mask & 8) != 0 ? (TextView) view.findViewById(R.id.textViewExhibitorStand) : textViewExhibitorStand,
                (mask & 16) != 0 ? (TextView) view.findViewById(R.id.textViewExhibitorType) : textViewExhibitorType);
    }
}
