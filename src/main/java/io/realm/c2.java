/*
 * Declares nullable Boolean, String and Integer accessors. The setters c and d are overloaded by
 * parameter type, so a bare null argument is ambiguous and won't compile.
 */
package io.realm;

// Realm proxy interface of Session2.
public interface c2 {
    Boolean C1();
    Boolean E1();
    Boolean V0();
    String a();
    String a0();
    String b();
    void b(Boolean value);
    String c();
    void c(Boolean value);
    void c(Integer value);
    void c(String value);
    Boolean d();
    void e(Boolean value);
    void d(Boolean value);
    Integer g();
    void d(String value);
    void g0(String value);
    String n0();
    void v0(String value);
}
