package io.realm;

// Realm proxy interface of Notice.
public interface m1 {
}
