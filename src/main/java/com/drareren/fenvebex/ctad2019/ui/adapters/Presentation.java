/*
 * Pairs one SessionInfo with the speakers giving it, as the item type that PresentationAdapter
 * shows. The speaker list may be null while the session may not. Equality, hashing and toString
 * all use both fields, so two instances with equal lists and equal sessions compare equal.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import com.drareren.fenvebex.ctad2019.model.SessionInfo;
import com.drareren.fenvebex.ctad2019.model.Speaker2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Presentation {
    private final List<Speaker2> speakers;
    private final SessionInfo intervention;

    public final List<Speaker2> getSpeakers() {
        return this.speakers;
    }

    public final SessionInfo getIntervention() {
        return this.intervention;
    }

    public Presentation(List<? extends Speaker2> speakers, SessionInfo intervention) {
        Intrinsics.checkParameterIsNotNull(intervention, "intervention");
        // The list reference is stored as passed, with no copy, so later changes to the caller's
        // list show through here.
        this.speakers = (List<Speaker2>) speakers;
        this.intervention = intervention;
    }

    @Override
    public boolean equals(Object o) {
        Presentation other;
        // The same instance returns true at once. Otherwise only another Presentation with equal
        // speakers and session matches, and Intrinsics.areEqual treats two null lists as equal.
        if (this != o) {
            if (o instanceof Presentation) {
                other = (Presentation) o;
                if (Intrinsics.areEqual(this.speakers, other.speakers) && Intrinsics.areEqual(this.intervention, other.intervention)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        List<Speaker2> speakers = this.speakers;
        // Null fields count as 0: for example, a null list and a session hashing to 5 give 0 * 31
        // + 5 = 5.
        int result = (speakers != null ? speakers.hashCode() : 0) * 31;
        SessionInfo intervention = this.intervention;
        return result + (intervention != null ? intervention.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Presentation(speakers=" + this.speakers + ", intervention=" + this.intervention + ")";
    }
}
