// Stand-in for Firebase Storage: objects are files under <app files dir>/firebase-storage/.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(FirebaseApp.getInstance());
    }

    public StorageReference getReference(String location) {
        return new StorageReference(this, location.replaceAll("^/+|/+$", ""));
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        // Any bucket passes; Storage throws for another app's bucket.
        return getReference(fullUrl.replaceFirst("^gs://[^/]*/", ""));
    }

    Context context() {
        return app.getApplicationContext();
    }

    File root() {
        return new File(context().getFilesDir(), "firebase-storage");
    }
}
