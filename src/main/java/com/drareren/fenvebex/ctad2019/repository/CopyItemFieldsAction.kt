package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Exhibitor

/**
 * Copies description into firm and contactEmail into logoUrl; the pairs must stay in this order.
 */
object CopyItemFieldsAction : (Exhibitor, Exhibitor) -> Unit {
    override fun invoke(target: Exhibitor, source: Exhibitor) {
        target.updateFirm(source.description)
        target.updateTypeOrder(source.typeOrder)
        target.updateLogoUrl(source.contactEmail)
        target.updateActive(source.isActive)
    }
}
