/*
 * Declares String and nullable Integer getters beside setters taking sessionId,
 * chairmanQualityOrder, chairmanOrder and quality.
 */
package io.realm;

// Realm proxy interface of SessionChairman.
public interface g1 {
    String a();
    void H0(String sessionId);
    Integer Y0();
    void r(Integer chairmanQualityOrder);
    Integer g0();
    void n(Integer chairmanOrder);
    String m();
    void h(String quality);
}
