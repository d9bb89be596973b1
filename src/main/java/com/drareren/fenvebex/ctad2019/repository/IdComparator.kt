package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Session

object IdComparator : (Session, Session) -> Boolean {
    /**
     * Compares the [Session.id] of two sessions.
     * @return `true` if the identifiers are equal.
     */
    override fun invoke(first: Session, second: Session): Boolean {
        // Sessions count as equal on identifier alone, even if their other fields differ.
        return first.id == second.id
    }
}
