/*
 * Binds conversations to list rows for the ItemListAdapter base. It supplies the item_conversation
 * layout and builds a ConversationViewHolder for each given view. Its constructor installs
 * ConversationDiffCallback, so every instance decides item identity by the last message's
 * timestamp rather than by equality.
 */
package com.drareren.fenvebex.ctad2019.conversations;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.repository.networking.ChatMessage;
import com.drareren.fenvebex.ctad2019.repository.networking.Contact;
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.DefaultItemComparator;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationListAdapter extends ItemListAdapter<Conversation, ConversationViewHolder> {
    public static final class ConversationDiffCallback extends DefaultItemComparator<Conversation> {
        ConversationDiffCallback() {
        }

        // Two conversations count as the same when their last messages share a timestamp.
        @Override
        public boolean areItemsTheSame(Conversation old, Conversation nev) {
            Intrinsics.checkParameterIsNotNull(old, "old");
            Intrinsics.checkParameterIsNotNull(nev, "new");
            ChatMessage lastMessage = old.getLastMessage();
            // A conversation with no last message, or whose last message has no timestamp, never
            // matches any item.
            if (lastMessage == null) {
                return false;
            }
            Date timestamp = lastMessage.getTimestamp();
            if (timestamp == null) {
                return false;
            }
            ChatMessage lastMessage2 = nev.getLastMessage();
            // If the new conversation has no last message, equals receives null and returns false;
            // an old timestamp T and a new timestamp T give true even when other fields differ.
            return timestamp.equals(lastMessage2 != null ? lastMessage2.getTimestamp() : null);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_conversation;
    }

    @Override
    public ConversationViewHolder createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new ConversationViewHolder(view);
    }

    public final void updateContacts(List<Contact> newContacts) {
        Intrinsics.checkParameterIsNotNull(newContacts, "newContacts");
    }

    public ConversationListAdapter() {
        new ArrayList<Conversation>();
        // Set here so every instance uses the timestamp rule above for item identity.
        setItemComparator(new ConversationDiffCallback());
    }
}
