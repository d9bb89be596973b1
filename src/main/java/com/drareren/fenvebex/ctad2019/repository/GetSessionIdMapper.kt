/*
 * Maps an ordered item to its idValue, which may be null.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.OrderedItem

internal object GetSessionIdMapper : (OrderedItem) -> Int? {
    override fun invoke(item: OrderedItem): Int? {
        return item.idValue
    }
}
