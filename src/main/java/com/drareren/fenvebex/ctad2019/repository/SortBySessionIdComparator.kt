package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Presentation

/**
 * Orders by title; the cast throws for anything but Presentation.
 */
internal class SortBySessionIdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Presentation).title, (o2 as Presentation).title)
    }
}
