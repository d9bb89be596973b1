/*
 * Marks every stored notice as read and writes them back, querying through the realm given to the
 * constructor rather than the one execute receives.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Notice
import io.realm.Realm

internal class MarkAllMessagesReadTransaction(private val realm: Realm) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val notices =
            this@MarkAllMessagesReadTransaction.realm.where(Notice::class.java).findAll()
        notices?.forEach { it.setRead(true) }
        this@MarkAllMessagesReadTransaction.realm.copyToRealmOrUpdate(notices)
    }
}
