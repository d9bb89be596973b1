package com.drareren.fenvebex.ctad2019.api.model;

import e.u.d.i_2;

import java.util.List;

/**
 * Each category is a separate list of visits and may be null when its key is missing.
 */
public final class MyVisitsResponse {
    @c.e.e.x.c_2("Sessions")
    private final List<MyVisit> sessions;

    @c.e.e.x.c_2("Exhibitors")
    private final List<MyVisit> exhibitors;

    @c.e.e.x.c_2("Faculties")
    private final List<MyVisit> faculties;

    public final List<MyVisit> getSessions() {
        return this.sessions;
    }

    public final List<MyVisit> getExhibitors() {
        return this.exhibitors;
    }

    public final List<MyVisit> getFaculties() {
        return this.faculties;
    }

    public MyVisitsResponse(List<MyVisit> sessions, List<MyVisit> exhibitors, List<MyVisit> faculties) {
        this.sessions = sessions;
        this.exhibitors = exhibitors;
        this.faculties = faculties;
    }

    /**
     * Bits 1, 2 and 4 null sessions, exhibitors and faculties respectively; 7 nulls all three.
     */
    public MyVisitsResponse(List sessions, List exhibitors, List faculties, int mask, e.u.d.g_2 marker) {
        this((mask & 1) != 0 ? null : sessions,
                (mask & 2) != 0 ? null : exhibitors,
                (mask & 4) != 0 ? null : faculties);
    }

    public MyVisitsResponse() {
        this((List)null, (List)null, (List)null, 7, (e.u.d.g_2)null);
    }

    public String toString() {
        return "MyVisitsResponse(sessions=" + this.sessions + ", exhibitors=" + this.exhibitors + ", faculties=" + this.faculties + ")";
    }

    public int hashCode() {
        // Order-dependent fold, so swapping the contents of two lists changes the hash.
        int result = (this.sessions != null ? this.sessions.hashCode() : 0) * 31;
        result = ((this.exhibitors != null ? this.exhibitors.hashCode() : 0) + result) * 31;
        return result + (this.faculties != null ? this.faculties.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MyVisitsResponse) {
                MyVisitsResponse other = (MyVisitsResponse)o;
                if (i_2.a(this.sessions, other.sessions) && i_2.a(this.exhibitors, other.exhibitors) && i_2.a(this.faculties, other.faculties)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
