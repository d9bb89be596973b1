/*
 * Runs as a Realm transaction that resets one stored speaker in place and saves it.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Speaker2
import io.realm.Realm

/**
 * Clears summary, count, confirmed and email for the speaker matching num.
 */
class ResetNumberedItemTransaction(private val speaker: Speaker2) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Speaker2::class.java)
        // Only the passed speaker's num is read; its other field values play no part.
        realmQuery.equalTo("num", speaker.fetchNum())
        val realmModel = realmQuery.findFirst()
        realmModel.summary = null
        realmModel.count = 0
        realmModel.confirmed = false
        realmModel.email = null
        realm.copyToRealmOrUpdate(realmModel)
    }
}
