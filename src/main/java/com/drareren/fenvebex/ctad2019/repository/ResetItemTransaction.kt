package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Exhibitor
import io.realm.Realm

/**
 * Clears firm, typeOrder, active and logoUrl for the exhibitor matching exhibitorId.
 */
class ResetItemTransaction(private val exhibitor: Exhibitor) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Exhibitor::class.java)
        realmQuery.equalTo("id", exhibitor.exhibitorId)
        // The async result is used right away, without waiting for it to load.
        val realmModel = realmQuery.findFirstAsync()
        realmModel.updateFirm(null)
        realmModel.updateTypeOrder(0)
        realmModel.updateActive(false)
        realmModel.updateLogoUrl(null)
        realm.copyToRealmOrUpdate(realmModel)
    }
}
