/*
 * Orders speakers by fetchLastname() through compareValues, which places a null last name before
 * any other.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Speaker2

internal class SortBySortKeyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Speaker2).fetchLastname(), (o2 as Speaker2).fetchLastname())
    }
}
