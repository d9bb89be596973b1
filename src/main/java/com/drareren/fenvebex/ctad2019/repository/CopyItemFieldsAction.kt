package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Exhibitor

/**
 * Carries the user's note, rating, comment and favorite from the stored exhibitor onto the fresh one.
 */
object CopyItemFieldsAction : (Exhibitor, Exhibitor) -> Unit {
    override fun invoke(target: Exhibitor, source: Exhibitor) {
        target.note = source.note
        target.rating = source.rating
        target.comment = source.comment
        target.favorite = source.favorite
    }
}
