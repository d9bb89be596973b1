package io.realm;

// Realm proxy interface of MenuItem2.
public interface k1 {
}
