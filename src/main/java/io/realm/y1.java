/*
 * Declares String, int, boolean and boxed accessors. Setter a is overloaded for int, Boolean,
 * String and boolean: a true literal picks a(boolean), while a Boolean object picks a(Boolean).
 * The getter a returns a nullable Integer.
 */
package io.realm;

// Realm proxy interface of Speaker3.
public interface y1 {
    void a(int value);
    void a(Boolean value);
    void a(String value);
    void a(boolean value);
    String b();
    void c(String value);
    boolean d();
    void d(String value);
    void e(String value);
    String f();
    void f(String value);
    String f1();
    int g();
    void g(String value);
    String m();
    void h(String value);
    String i();
    void i(String value);
    String j();
    void j(String value);
    Integer a();
    String k();
    void k(String value);
    Boolean l();
    void A0(String value);
    RealmList D();
    String n();
    String c();
    void m(String value);
    String o();
    String p();
    String q();
}
