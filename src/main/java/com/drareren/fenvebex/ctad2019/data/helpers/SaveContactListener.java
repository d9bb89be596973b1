/*
 * Second step of saving a contact. Once the Firebase instance ID is available, a transaction
 * writes the user document keyed by the contact's authId, and onComplete runs if that transaction
 * succeeded. The document holds the instance ID token, the three name fields and a server-set
 * creation time, and it starts with both network flags false.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.iid.InstanceIdResult;
import com.drareren.fenvebex.ctad2019.repository.networking.Contact;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

final class SaveContactListener<TResult> implements OnSuccessListener<InstanceIdResult> {
    final Contact contact;
    final Function0 onComplete;

    SaveContactListener(Contact contact, Function0 onComplete) {
        this.contact = contact;
        this.onComplete = onComplete;
    }

    @Override
    public final void onSuccess(InstanceIdResult instanceResult) {
        // The token and the document reference are captured as finals so the transaction function
        // can read them.
        final String token = instanceResult.getToken();
        final DocumentReference currentRef = FirebaseFirestore.getInstance().collection("users").document(contact.getAuthId());
        FirebaseFirestore.getInstance().runTransaction(new Transaction.Function<Void>() {
            @Override
            public final Void apply(Transaction transaction) {
                Map<String, Object> map = new HashMap<>();
                map.put("firebaseInstanceIdToken", token);
                map.put("authId", contact.getAuthId());
                map.put("firstName", contact.getFirstName());
                map.put("lastName", contact.getLastName());
                map.put("fullName", contact.getFullName());
                FieldValue serverTimestamp = FieldValue.serverTimestamp();
                map.put("createdAt", serverTimestamp);
                Boolean disabled = false;
                map.put("isNetworkEnable", disabled);
                map.put("isNetworkActive", disabled);
                // set replaces the whole document, so any earlier fields, including network flags
                // already set to true, are overwritten by this map.
                transaction.set(currentRef, map);
                return null;
            }
        }).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> it) {
                // onComplete is invoked only on success; on failure nothing is called.
                if (it.isSuccessful()) {
                    SaveContactListener.this.onComplete.invoke();
                }
            }
        });
    }
}
