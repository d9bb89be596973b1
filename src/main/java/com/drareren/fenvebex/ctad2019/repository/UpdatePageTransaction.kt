/*
 * Sets the local path of the stored Document with the given id and saves it; if no Document
 * matches, the transaction does nothing.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Document
import io.realm.Realm

internal class UpdatePageTransaction(private val id: String?, private val localPath: String?) :
    Realm.Transaction {
    override fun execute(realm: Realm) {
        val realmQuery = realm.where(Document::class.java)
        realmQuery.equalTo("id", id)
        val realmModel = realmQuery.findFirst()
        if (realmModel != null) {
            realmModel.setLocalPath(localPath)
            realm.copyToRealmOrUpdate(realmModel)
        }
    }
}
