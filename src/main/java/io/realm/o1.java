package io.realm;

// Realm proxy interface of Document.
public interface o1 {
}
