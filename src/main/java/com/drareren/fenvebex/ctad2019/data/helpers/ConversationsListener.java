/*
 * Firestore snapshot listener that converts each conversation query snapshot into a newest-first
 * list through FirebaseDataSource and passes it to the callback. Unlike the contact list, this
 * list is not stored anywhere.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import kotlin.jvm.functions.Function1;

final class ConversationsListener<T> implements EventListener<QuerySnapshot> {
    final Function1 callback;

    ConversationsListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException it) {
        List conversations = FirebaseDataSource.access$parseConversations(FirebaseDataSource.INSTANCE, snapshot);
        this.callback.invoke(conversations);
    }
}
