/*
 * Queries every stored notice inside a Realm transaction and passes the RealmResults straight to
 * the callback while the transaction is still open.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Notice
import io.realm.Realm
import io.realm.RealmResults

internal class LoadAllMessagesCallback(private val callback: (List<Notice>) -> Unit) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val results: RealmResults<Notice> = realm.where(Notice::class.java).findAll()
        callback(results)
    }
}
