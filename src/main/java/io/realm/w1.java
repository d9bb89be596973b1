/*
 * Declares mostly String getters and setters, plus primitive int and boolean accessors that can
 * never hold null. Setter c is overloaded for int and boolean, and p1 returns an untyped
 * RealmList.
 */
package io.realm;

// Realm proxy interface of AppSettings.
public interface w1 {
    void D0(String value);
    void F0(String value);
    void L(String value);
    void O0(String value);
    void R(String value);
    String S0();
    void W(String value);
    RealmList p1();
    void q0(String value);
    String X();
    void c(int value);
    void c(boolean value);
    void c0(String value);
    boolean X0();
    int a();
    int c1();
    void i0(String value);
    void j0(String value);
    String m1();
    String p0();
    String L0();
    String A0();
    String D1();
    String s0();
    void s0(String value);
    String s1();
    String H0();
    String J0();
}
