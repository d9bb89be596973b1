/*
 * Treats two notices as the same item when their ids are equal, ignoring every other field.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Notice

internal object SameIdComparison : (Notice, Notice) -> Boolean {
    override fun invoke(newItem: Notice, oldItem: Notice): Boolean {
        return newItem.id == oldItem.id
    }

}
