package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Speaker2

/**
 * Speakers match by num; two null nums count as equal.
 */
internal object SameKeyComparison : (Speaker2, Speaker2) -> Boolean {
    override fun invoke(first: Speaker2, second: Speaker2): Boolean {
        return first.fetchNum() == second.fetchNum()
    }
}
