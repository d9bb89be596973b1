/*
 * Copies subtitle, version, link and favorite from the source presentation onto the target, and
 * leaves every other field of the target as it is.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Presentation

object CopySessionFieldsAction : (Presentation, Presentation) -> Unit {
    override fun invoke(target: Presentation, source: Presentation) {
        target.subtitle = source.subtitle
        target.version = source.version
        target.link = source.link
        target.favorite = source.favorite
    }
}
