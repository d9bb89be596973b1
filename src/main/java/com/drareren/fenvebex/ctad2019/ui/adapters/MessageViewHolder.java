/*
 * Fills a message row from a Notice. The message text is shown as given, and the date is passed
 * through DateFormatter before display. Both views are then handed to
 * ViewUtils.hideEmptyTextViews. The holder extends BindableHolder directly and, unlike the starred
 * holders, makes no base bind call.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.Notice;
import app.adapter.holder.BindableHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageViewHolder extends BindableHolder<Notice> {
    private TextView messageView;
    private TextView dateView;

    public MessageViewHolder(View view, TextView textViewMessage, TextView textViewDate) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(textViewMessage, "textViewMessage");
        Intrinsics.checkParameterIsNotNull(textViewDate, "textViewDate");
        this.messageView = textViewMessage;
        this.dateView = textViewDate;
    }

    // Each view whose bit is set in mask is looked up in the item layout instead.
    public MessageViewHolder(View view, TextView textViewMessage, TextView textViewDate, int mask, DefaultConstructorMarker marker) {
        // Bit 2 selects the message view and bit 4 the date view, so mask 6 looks up both.
        this(view,
                (mask & 2) != 0 ? (TextView) view.findViewById(R.id.textViewMessage) : textViewMessage,
                (mask & 4) != 0 ? (TextView) view.findViewById(R.id.textViewDate) : textViewDate);
    }

    @Override
    public void bind(Notice item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.messageView.setText(item.getMessage());
        // The raw date goes to DateFormatter.format with the YYYY_MM_DD_kk_mm and
        // dd_MMMM_YYYY_hh_mm_aa patterns, and whatever it returns is shown as is.
        this.dateView.setText(DateFormatter.INSTANCE
                .format(item.getDate(), DateFormatter.DateFormat.YYYY_MM_DD_kk_mm,
                        DateFormatter.DateFormat.dd_MMMM_YYYY_hh_mm_aa));
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        TextView[] views = new TextView[]{this.messageView, this.dateView};
        // Runs after both texts are set, so the check sees this notice's values, not those left by
        // a recycled row.
        viewUtils.hideEmptyTextViews(views);
    }
}
