/*
 * Keeps a notice's read state across a refresh by copying it from the old notice onto the new one.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Notice

internal object CopyMessageFieldsAction : (Notice, Notice) -> Unit {
    override fun invoke(newItem: Notice, oldItem: Notice) {
        copyFields(newItem, oldItem)
    }

    private fun copyFields(newItem: Notice, oldItem: Notice) {
        newItem.setRead(oldItem.isRead)
    }
}
