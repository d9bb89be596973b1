package io.realm;

// Realm proxy interface of Choice.
public interface i2 {
    /**
     * a returns boxed Integer, so unboxing a null result throws NullPointerException.
     */
    Integer a();
    void b(String value);
    String e();
}
