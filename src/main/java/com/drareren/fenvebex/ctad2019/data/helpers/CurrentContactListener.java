/*
 * Listener on the signed-in user's own document that maps each snapshot to a Contact, records it
 * as the selected contact and then notifies the callback.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.drareren.fenvebex.ctad2019.extensions.FirestoreTransformsKt;
import com.drareren.fenvebex.ctad2019.repository.networking.Contact;
import com.drareren.fenvebex.ctad2019.repository.networking.SelectedContactHolder;

import kotlin.jvm.functions.Function1;

final class CurrentContactListener<T> implements EventListener<DocumentSnapshot> {
    final Function1 callback;

    CurrentContactListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException it) {
        Contact contact = null;
        if (snapshot != null) {
            contact = FirestoreTransformsKt.toContact(snapshot);
        }
        // The holder is updated before the callback runs, so the callback already finds the new
        // contact there. A null snapshot, or one that does not map to a contact, triggers neither
        // step.
        if (contact != null) {
            SelectedContactHolder.INSTANCE.setSelectedContact(contact);
            this.callback.invoke(contact);
        }
    }
}
