package io.realm;

// Realm proxy interface of CodeLabel.
public interface u1 {
}
