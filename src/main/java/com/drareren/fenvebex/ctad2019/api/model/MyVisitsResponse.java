/*
 * Gson model for the my-visits reply. It groups MyVisit entries into three lists, for sessions,
 * exhibitors and faculties, each bound to its capitalized JSON key. A list is null when its key is
 * missing, so callers must check before iterating. The no-argument constructor gives Gson an
 * all-null starting object, and equals and hashCode compare the three lists by value.
 */
package com.drareren.fenvebex.ctad2019.api.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MyVisitsResponse {
    /**
     * Every list holds the same MyVisit type, so only the key a list came from tells which kind of
     * item an id refers to.
     */
    @SerializedName("Sessions")
    private final List<MyVisit> sessions;

    @SerializedName("Exhibitors")
    private final List<MyVisit> exhibitors;

    @SerializedName("Faculties")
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

    /**
     * The lists are stored as given and not copied, so changes made through the caller's list show
     * up here.
     */
    public MyVisitsResponse(List<MyVisit> sessions, List<MyVisit> exhibitors, List<MyVisit> faculties) {
        this.sessions = sessions;
        this.exhibitors = exhibitors;
        this.faculties = faculties;
    }

    public MyVisitsResponse(List sessions, List exhibitors, List faculties, int mask, DefaultConstructorMarker marker) {
        // Mask bits are sessions 1, exhibitors 2 and faculties 4; a set bit passes null instead of
        // the argument.
        this((mask & 1) != 0 ? null : sessions,
                (mask & 2) != 0 ? null : exhibitors,
                (mask & 4) != 0 ? null : faculties);
    }

    public MyVisitsResponse() {
        // 7 sets all three bits, so Gson starts from three null lists and fills whichever keys are
        // present.
        this(null, null, null, 7, null);
    }

    public String toString() {
        return "MyVisitsResponse(sessions=" + this.sessions + ", exhibitors=" + this.exhibitors + ", faculties=" + this.faculties + ")";
    }

    public int hashCode() {
        // Hashes the lists in declaration order with a multiplier of 31. A null list counts as 0,
        // so a missing list and an empty one usually hash differently, since an empty list's hash
        // is 1.
        int result = (this.sessions != null ? this.sessions.hashCode() : 0) * 31;
        result = ((this.exhibitors != null ? this.exhibitors.hashCode() : 0) + result) * 31;
        return result + (this.faculties != null ? this.faculties.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MyVisitsResponse) {
                MyVisitsResponse other = (MyVisitsResponse)o;
                // The lists are compared with List.equals, so order matters: the same visits in a
                // different order are not equal.
                if (Intrinsics.areEqual(this.sessions, other.sessions) && Intrinsics.areEqual(this.exhibitors, other.exhibitors) && Intrinsics.areEqual(this.faculties, other.faculties)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
