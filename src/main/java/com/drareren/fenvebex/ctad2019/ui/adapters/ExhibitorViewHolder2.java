/*
 * Binds an Exhibitor to a list row. The constructor keeps the row's logo image and its firm and
 * stand text views. bind first passes the item to StarredViewHolder.bind, then loads the logo
 * through Glide and fills the two texts. The mask constructor lets a caller pass null views and
 * have them found by id in the inflated row instead. Views are handed to ViewUtils only after they
 * are filled, so a recycled row is judged on the new item's text.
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExhibitorViewHolder2 extends StarredViewHolder<Exhibitor> {
    private ImageView logoImage;
    private TextView firmName;
    private TextView standName;

    public ExhibitorViewHolder2(View view,
                                ImageView imageViewExhibitorLogo,
                                TextView textViewExhibitorFirm,
                                TextView textViewExhibitorStand,
                                TextView textViewExhibitorType) {
        super(view, null, null, 6, null);

        // Each check throws if its argument is null, so every view passed here, whether from the
        // caller or from findViewById, must exist.
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(imageViewExhibitorLogo, "imageViewExhibitorLogo");
        Intrinsics.checkParameterIsNotNull(textViewExhibitorFirm, "textViewExhibitorFirm");
        Intrinsics.checkParameterIsNotNull(textViewExhibitorStand, "textViewExhibitorStand");
        Intrinsics.checkParameterIsNotNull(textViewExhibitorType, "textViewExhibitorType");
        this.logoImage = imageViewExhibitorLogo;
        this.firmName = textViewExhibitorFirm;
        this.standName = textViewExhibitorStand;
    }

    // Each view whose bit is set in mask is looked up in the item layout instead.
    public ExhibitorViewHolder2(View view,
                                ImageView imageViewExhibitorLogo,
                                TextView textViewExhibitorFirm,
                                TextView textViewExhibitorStand,
                                TextView textViewExhibitorType,
                                int mask,
                                DefaultConstructorMarker marker) {
        // Bit values 2, 4, 8 and 16 select the logo, firm, stand and type views, in that order.
        // For example, mask 6 (2 + 4) looks up the logo and firm views and keeps the stand and
        // type arguments as given.
        this(view,
                (mask & 2) != 0 ? (ImageView) view.findViewById(R.id.imageViewExhibitorLogo) : imageViewExhibitorLogo,
                (mask & 4) != 0 ? (TextView) view.findViewById(R.id.textViewExhibitorFirm) : textViewExhibitorFirm,
                (mask & 8) != 0 ? (TextView) view.findViewById(R.id.textViewExhibitorStand) : textViewExhibitorStand,
                (mask & 16) != 0 ? (TextView) view.findViewById(R.id.textViewExhibitorType) : textViewExhibitorType);
    }

    @Override
    public void bind(Exhibitor item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        super.bind(item);
        // Glide ties the request to the row's context and shows the sponsor drawable as a
        // placeholder while the getLogoUrl image loads into logoImage. A recycled row's earlier
        // request on that ImageView is replaced by this one.
        GlideApp.with(this.itemView.getContext()).load(item.getLogoUrl()).placeholder(R.drawable.ic_sponsor_details).into(this.logoImage);
        this.standName.setText(item.getStandName());
        this.firmName.setText(item.getFirm());
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        // Both texts are set above before this call, so the check sees this exhibitor's values
        // rather than a recycled row's. The type view is not passed here.
        TextView[] views = new TextView[]{this.firmName, this.standName};
        viewUtils.hideEmptyTextViews(views);
    }
}
