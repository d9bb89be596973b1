/*
 * Copies summary, count, email and confirmed from the second Speaker2 argument onto the first; the
 * target comes first, and no other field is assigned.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Speaker2

object FieldCopier : (Speaker2, Speaker2) -> Unit {
    /**
     * Copies specific fields from [source] to [target].
     */
    override fun invoke(target: Speaker2, source: Speaker2) {
        target.summary = source.summary
        target.count = source.count
        target.email = source.email
        target.confirmed = source.confirmed
    }
}
