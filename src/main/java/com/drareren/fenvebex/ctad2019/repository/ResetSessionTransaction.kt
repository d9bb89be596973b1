package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Presentation
import io.realm.Realm

/**
 * Clears subtitle, version, favorite and link for the presentation with this identifier.
 */
class ResetSessionTransaction(private val presentation: Presentation) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Presentation::class.java)
        realmQuery.equalTo("id", presentation.readIdentifier())
        // The async result is used right away, without waiting for it to load.
        val realmModel = realmQuery.findFirstAsync()
        realmModel.updateSubtitle(null)
        realmModel.updateVersion(0)
        realmModel.updateFavorite(false)
        realmModel.updateLink(null)
        realm.copyToRealmOrUpdate(realmModel)
    }
}
