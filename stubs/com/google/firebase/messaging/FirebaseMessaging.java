// Stand-in for Firebase Cloud Messaging's FirebaseMessaging. There is no messaging server, so a
// valid topic is left at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        // Firebase strips a /topics/ prefix first; this rejects it.
        if (!topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) throw new IllegalArgumentException("Invalid topic name: " + topic);
        return Tasks.forResult(null);
    }
}
