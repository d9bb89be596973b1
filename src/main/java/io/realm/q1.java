package io.realm;

// Realm proxy interface of MapPoint.
public interface q1 {
    /**
     * a() and h() return boxed Integer, so unboxing a null result throws NullPointerException.
     */
    Integer a();
    Integer h();
    void a(Integer order);
    String w1();
    void x0(String name);
    String A1();
    String a1();
    void K(String mapY);
}
