package io.realm;

// Realm proxy interface of Category.
public interface a2 {
    Integer a();
    /**
     * b is overloaded on Integer and String, so a bare null argument needs a cast.
     */
    void b(Integer value);
    void b(String value);
    String e();
}
