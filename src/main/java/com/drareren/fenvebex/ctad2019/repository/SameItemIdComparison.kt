/*
 * Argument order does not matter; swapping first and second gives the same result.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Exhibitor

/**
 * Matches exhibitors by id alone.
 */
internal object SameItemIdComparison : (Exhibitor, Exhibitor) -> Boolean {
    override fun invoke(first: Exhibitor, second: Exhibitor): Boolean {
        return first.id == second.id
    }
}
