/*
 * Sorts exhibitors by standName with compareValues, so null names come first; non-Exhibitor
 * elements fail the cast.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Exhibitor

internal class SortByTitleComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Exhibitor).standName, (o2 as Exhibitor).standName)
    }
}
