/*
 * Firestore snapshot listener that turns each contact query snapshot into a name-sorted list
 * through FirebaseDataSource, which also publishes that list to ContactListStore, and hands the
 * list to the callback.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import kotlin.jvm.functions.Function1;

final class ContactsListener<T> implements EventListener<QuerySnapshot> {
    final Function1 callback;

    ContactsListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException it) {
        this.callback.invoke(FirebaseDataSource.access$parseContacts(FirebaseDataSource.INSTANCE, snapshot));
    }
}
