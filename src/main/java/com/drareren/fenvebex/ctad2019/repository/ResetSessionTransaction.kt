package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Presentation
import io.realm.Realm

/**
 * Clears subtitle, version, favorite and link for the presentation with this identifier.
 */
class ResetSessionTransaction(private val presentation: Presentation) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Presentation::class.java)
        realmQuery.equalTo("identifier", presentation.identifier)
        // The async result is used right away, without waiting for it to load.
        val realmModel = realmQuery.findFirstAsync()
        realmModel.subtitle = null
        realmModel.version = 0
        realmModel.favorite = false
        realmModel.link = null
        realm.copyToRealmOrUpdate(realmModel)
    }
}
