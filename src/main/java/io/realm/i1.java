package io.realm;

// Realm proxy interface of SessionInfo.
public interface i1 {
}
