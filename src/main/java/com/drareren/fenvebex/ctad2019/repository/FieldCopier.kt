package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.repository.remote.model.Speaker

/**
 * Only these four fields are copied, in this order; every other field of the target keeps its own
 * value.
 */
object FieldCopier : (Speaker, Speaker) -> Unit {
    /**
     * Copies specific fields from [source] to [target].
     */
    override fun invoke(target: Speaker, source: Speaker) {
        target.updateSummary(source.fetchSummary())
        target.updateCount(source.fetchCount())
        target.updateEmail(source.fetchEmail())
        target.updateConfirmed(source.checkConfirmed())
    }
}
