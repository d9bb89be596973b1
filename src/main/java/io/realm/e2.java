package io.realm;

// Realm proxy interface of Region.
public interface e2 {
    /**
     * Every member here uses String, which Kotlin callers see as a platform type.
     */
    String N();
    String a();
    void b(String value);
    void s(String value);
    String e();
}
