package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Presentation

/**
 * Two presentations count as the same when identifier matches, whatever their other fields.
 */
internal object SameSessionComparison : (Presentation, Presentation) -> Boolean {
    override fun invoke(newItem: Presentation, oldItem: Presentation): Boolean {
        return newItem.identifier == oldItem.identifier
    }
}
