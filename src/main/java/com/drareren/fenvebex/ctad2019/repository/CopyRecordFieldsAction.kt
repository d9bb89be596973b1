/*
 * Carries a session's label, position, notes and bookmark from the source onto the target, with
 * the target first in the argument order.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Session

object CopyRecordFieldsAction : (Session, Session) -> Unit {
    override fun invoke(target: Session, source: Session) {
        copyFields(target, source)
    }

    private fun copyFields(target: Session, source: Session) {
        target.label = source.label
        target.position = source.position
        target.notes = source.notes
        target.bookmarked = source.bookmarked
    }
}
