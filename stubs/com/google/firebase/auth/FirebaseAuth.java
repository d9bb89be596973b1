// Stand-in for Firebase Auth: the current user, if any, sign-in with a custom token and sign-out.
// The stand-in's custom token is the uid it signs in as (a real one is a server-signed JWT holding it).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    /**
     * Needs no FirebaseApp; Firebase's getInstance throws until one is initialized.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        FirebaseUser user = new FirebaseUser() {
            @Override
            public String getUid() {
                return token;
            }
        };
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
