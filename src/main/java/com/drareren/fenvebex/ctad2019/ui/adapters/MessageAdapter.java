/*
 * Lists Notice items in item_message rows, each bound by a MessageViewHolder. It installs a
 * comparator that treats two notices as the same item when their date strings are equal. Only
 * areItemsTheSame is overridden; any other comparison comes from DefaultItemComparator.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.model.Notice;
import app.adapter.holder.BindableHolder;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.DefaultItemComparator;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class MessageAdapter extends ItemListAdapter<Notice, BindableHolder<Notice>> {

    public MessageAdapter() {
        this.setItemComparator((DefaultItemComparator) (new MessageAdapter.MessageDiffCallback()));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_message;
    }

    @Override
    public BindableHolder<Notice> createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Mask 6 makes MessageViewHolder find both the message and date views by id in the
        // inflated row.
        return (BindableHolder<Notice>) (new MessageViewHolder(view, null, null, 6, null));
    }

    public static final class MessageDiffCallback extends DefaultItemComparator<Notice> {
        MessageDiffCallback() {
        }

        @Override
        public boolean areItemsTheSame(Notice old, Notice news) {
            Intrinsics.checkParameterIsNotNull(old, "old");
            Intrinsics.checkParameterIsNotNull(news, "new");
            // A null old date counts as a different item even when the new date is also null, so
            // dateless notices never match. Two notices with the same date string match even if
            // their messages differ.
            String oldDate = old.getDate();
            return oldDate != null ? oldDate.equals(news.getDate()) : false;
        }
    }
}
