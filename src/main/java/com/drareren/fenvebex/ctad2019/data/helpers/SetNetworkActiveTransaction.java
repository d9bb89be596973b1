/*
 * Transaction function that sets only the isNetworkActive field on the signed-in user's document
 * and leaves the other fields untouched.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Transaction;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class SetNetworkActiveTransaction<TResult> implements Transaction.Function {
    final boolean active;

    SetNetworkActiveTransaction(boolean active) {
        this.active = active;
    }

    /**
     * Requires a signed-in user; otherwise it throws NullPointerException and the transaction
     * fails. update, unlike set, needs the document to exist already.
     */
    public final Transaction setIsNetworkActive(Transaction transaction) {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        FirebaseUser currentUser = instance.getCurrentUser();
        String uid = null;
        if (currentUser != null) {
            uid = currentUser.getUid();
        }
        if (uid != null) {
            DocumentReference currentRef = FirebaseFirestore.getInstance().collection("users").document(uid);
            transaction.update(currentRef, MapsKt.mapOf(TuplesKt.to("isNetworkActive", Boolean.valueOf(this.active))));
            return transaction;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public Object apply(Transaction transaction) {
        setIsNetworkActive(transaction);
        return transaction;
    }
}
