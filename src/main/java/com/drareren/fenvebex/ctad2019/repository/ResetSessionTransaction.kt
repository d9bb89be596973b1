/*
 * Resets a stored presentation's subtitle, version, favorite and link to null, zero and false,
 * matching on identifier rather than id, then saves it back.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Presentation
import io.realm.Realm

class ResetSessionTransaction(private val presentation: Presentation) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Presentation::class.java)
        realmQuery.equalTo("identifier", presentation.identifier)
        val realmModel = realmQuery.findFirst()
        realmModel.subtitle = null
        realmModel.version = 0
        realmModel.favorite = false
        realmModel.link = null
        realm.copyToRealmOrUpdate(realmModel)
    }
}
