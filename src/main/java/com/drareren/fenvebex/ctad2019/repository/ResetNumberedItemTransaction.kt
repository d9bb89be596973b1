package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Speaker2
import io.realm.Realm

/**
 * Clears summary, count, confirmed and email for the speaker matching fetchNum.
 */
class ResetNumberedItemTransaction(private val speaker: Speaker2) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Speaker2::class.java)
        realmQuery.equalTo("num", speaker.fetchNum)
        // The async result is used right away, without waiting for it to load.
        val realmModel = realmQuery.findFirstAsync()
        realmModel.updateSummary(null)
        realmModel.updateCount(0)
        realmModel.updateConfirmed(false)
        realmModel.updateEmail(null)
        realm.copyToRealmOrUpdate(realmModel)
    }
}
