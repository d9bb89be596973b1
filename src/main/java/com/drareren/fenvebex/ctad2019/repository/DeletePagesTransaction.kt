/*
 * Deletes every stored Document in one transaction; the query has no filter, so no Document
 * remains afterwards.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Document
import io.realm.Realm

object DeletePagesTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(Document::class.java).findAll().deleteAllFromRealm()
    }

}
