/*
 * Singleton entry point for the Firestore and Firebase Auth calls on users and conversations. The
 * listen methods attach snapshot listeners whose callbacks run the private parsers; these sort the
 * results and, for contacts, publish them to ContactListStore. The write methods run transactions
 * on the current user's document to change one network flag each. saveContact first fetches the
 * instance ID token and only then writes the user document. Methods that read the current user
 * depend on someone being signed in through FirebaseAuth.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.iid.FirebaseInstanceId;
import com.drareren.fenvebex.ctad2019.repository.networking.Contact;
import com.drareren.fenvebex.ctad2019.repository.networking.ContactListStore;
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation;
import com.drareren.fenvebex.ctad2019.repository.networking.SnapshotMapper;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FirebaseDataSource {
    public static final FirebaseDataSource INSTANCE = new FirebaseDataSource();

    private FirebaseDataSource() {
    }

    // Default-argument bridge: bit 2 of the mask means onComplete was left out.
    public static Task setNetworkEnabled$default(FirebaseDataSource source, boolean enabled, Function0 onComplete, int mask, Object marker) {
        return source.setNetworkEnabled(enabled, (mask & 2) != 0 ? null : onComplete);
    }

    /**
     * Copies the mapper's output into a mutable list and sorts it in place by full name. Sorting
     * is skipped for zero or one contact, where the order cannot change. The list is then
     * published to ContactListStore, and the same list instance is returned, so callers and the
     * store share it.
     */
    private final List<Contact> parseContacts(QuerySnapshot snapshot) {
        List<Contact> contacts = CollectionsKt.toMutableList(SnapshotMapper.INSTANCE.toContacts(snapshot));
        if (contacts.size() > 1) {
            CollectionsKt.sortWith(contacts, new ContactNameComparator());
        }
        ContactListStore.INSTANCE.setContacts(contacts);
        return contacts;
    }

    // Lets the snapshot listeners reach the private parser.
    public static final List access$parseContacts(FirebaseDataSource source, QuerySnapshot snapshot) {
        return source.parseContacts(snapshot);
    }

    /**
     * Returns a new list sorted newest first. Unlike contacts, the result is not stored.
     */
    private final List<Conversation> parseConversations(QuerySnapshot snapshot) {
        return CollectionsKt.sortedWith(SnapshotMapper.INSTANCE.toConversations(snapshot), new ConversationRecencyComparator());
    }

    // Lets the snapshot listeners reach the private parser.
    public static final List access$parseConversations(FirebaseDataSource source, QuerySnapshot snapshot) {
        return source.parseConversations(snapshot);
    }

    // Default-argument bridge: bit 2 of the mask means onComplete was left out.
    public static void setNetworkActive$default(FirebaseDataSource source, boolean active, Function0 onComplete, int mask, Object marker) {
        source.setNetworkActive(active, (mask & 2) != 0 ? null : onComplete);
    }

    /**
     * Sets the isNetworkEnable field on the current user's document inside a transaction.
     * onComplete runs only on success, and the returned task lets callers attach further
     * listeners.
     */
    public final Task<Transaction> setNetworkEnabled(boolean enabled, Function0<Unit> onComplete) {
        Task<Transaction> task = FirebaseFirestore.getInstance().runTransaction(new SetNetworkEnabledTransaction(enabled)).addOnCompleteListener(new NetworkEnabledCompleteListener(onComplete));
        return task;
    }

    /**
     * Live listener on every user document ordered by fullName. On each change the callback
     * receives the list after it has been re-sorted locally. Updates stop only when the returned
     * registration is removed.
     */
    public final ListenerRegistration listenContacts(Function1<? super List<Contact>, Unit> callback) {
        ListenerRegistration registration = FirebaseFirestore.getInstance().collection("users").orderBy("fullName").addSnapshotListener(new ContactsListener(callback));
        return registration;
    }

    /**
     * Runs in two asynchronous steps: the instance ID is fetched first, and then
     * SaveContactListener writes the user document, including the token. Nothing is written unless
     * fetching the ID succeeds.
     */
    public final void saveContact(Contact contact, Function0<Unit> onComplete) {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        instanceId.getInstanceId().addOnSuccessListener(new SaveContactListener(contact, onComplete));
    }

    /**
     * Matches conversations whose members map has the current uid set to true, so membership is
     * stored as a map keyed by uid.
     */
    public final ListenerRegistration listenConversations(Function1<? super List<Conversation>, Unit> callback) {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        FirebaseUser currentUser = instance.getCurrentUser();
        String uid = currentUser != null ? currentUser.getUid() : null;
        ListenerRegistration registration = FirebaseFirestore.getInstance().collection("conversations").whereEqualTo("members." + uid, true).addSnapshotListener(new ConversationsListener(callback));
        return registration;
    }

    /**
     * Works like setNetworkEnabled but targets the isNetworkActive field and returns nothing to
     * the caller.
     */
    public final void setNetworkActive(boolean active, Function0<Unit> onComplete) {
        FirebaseFirestore.getInstance().runTransaction(new SetNetworkActiveTransaction(active)).addOnCompleteListener(new NetworkActiveCompleteListener(onComplete));
    }

    /**
     * Listens to the signed-in user's own document. With no signed-in user, this throws
     * NullPointerException instead of returning a registration.
     */
    public final ListenerRegistration listenCurrentContact(Function1<? super Contact, Unit> handler) {
        CollectionReference collection = FirebaseFirestore.getInstance().collection("users");
        FirebaseAuth instance = FirebaseAuth.getInstance();
        FirebaseUser currentUser = instance.getCurrentUser();
        String uid = null;
        if (currentUser != null) {
            uid = currentUser.getUid();
        }
        if (uid != null) {
            ListenerRegistration registration = collection.document(uid).addSnapshotListener(new CurrentContactListener(handler));
            return registration;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
