// Stand-in for Firestore's SnapshotMetadata. The in-memory store commits every write at once,
// so no snapshot ever holds a pending write.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    public boolean hasPendingWrites() {
        return false;
    }
}
