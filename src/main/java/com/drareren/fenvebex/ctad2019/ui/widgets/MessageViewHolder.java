/*
 * RecyclerView holder for one message row. It looks up the sender, date, text and image views
 * once, in the constructor, and exposes them through getters. Every lookup that finds nothing
 * throws a NullPointerException, so the inflated layout must contain each expected id.
 */
package com.drareren.fenvebex.ctad2019.ui.widgets;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;

import kotlin.jvm.internal.Intrinsics;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each of these is fixed in the constructor, and the getters return these same view instances.
     */
    private final TextView senderView;
    private final TextView dateView;
    private final TextView textView;
    private final ImageView imageView;
    private final View itemView;

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final TextView getDateView() {
        return this.dateView;
    }

    public final TextView getSenderView() {
        return this.senderView;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public MessageViewHolder(View view) {
        super(view);
        this.itemView = view;
        // findViewById returns null for an id missing from the layout. throwNpe turns that into an
        // immediate failure here rather than a later one during binding.
        View sender = this.itemView.findViewById(R.id.textViewSender);
        if (sender == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.senderView = (TextView) sender;
        View date = this.itemView.findViewById(R.id.textViewDate);
        if (date == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.dateView = (TextView) date;
        View text = this.itemView.findViewById(R.id.textViewText);
        if (text == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.textView = (TextView) text;
        View image = this.itemView.findViewById(R.id.imageViewImage);
        if (image == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.imageView = (ImageView) image;
        View user = this.itemView.findViewById(R.id.imageViewUser);
        if (user == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ImageView imageViewUser = (ImageView) user;
    }
}
