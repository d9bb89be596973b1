package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Exhibitor
import io.realm.Realm

/**
 * Clears note, rating, favorite and comment of the stored exhibitor with this id.
 */
class ResetItemTransaction(private val exhibitor: Exhibitor) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Exhibitor::class.java)
        realmQuery.equalTo("id", exhibitor.id)
        val realmModel = realmQuery.findFirst()
        realmModel.note = null
        realmModel.rating = 0
        realmModel.favorite = false
        realmModel.comment = null
        realm.copyToRealmOrUpdate(realmModel)
    }
}
