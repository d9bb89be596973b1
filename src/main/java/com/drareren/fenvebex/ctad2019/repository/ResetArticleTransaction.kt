/*
 * Clears a session's label, position, bookmark and notes in Realm, looking it up by the id of the
 * passed session and then saving the cleared record.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Session
import io.realm.Realm

class ResetArticleTransaction(private val session: Session) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Session::class.java)
        realmQuery.equalTo("id", session.id)
        val realmModel = realmQuery.findFirst()
        realmModel.label = null
        realmModel.position = 0
        realmModel.bookmarked = false
        realmModel.notes = null
        realm.copyToRealmOrUpdate(realmModel)
    }
}
