/*
 * Completion listener for the isNetworkActive transaction. It runs the optional onComplete action
 * only when the task succeeded; a failed task or a null action leads to no call.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.Transaction;

import kotlin.jvm.functions.Function0;

final class NetworkActiveCompleteListener<TResult> implements OnCompleteListener<Transaction> {
    final Function0 onComplete;

    NetworkActiveCompleteListener(Function0 onComplete) {
        this.onComplete = onComplete;
    }

    @Override
    public final void onComplete(Task<Transaction> it) {
        if (it.isSuccessful()) {
            Function0 action = this.onComplete;
            if (action != null) {
                action.invoke();
            }
        }
    }
}
