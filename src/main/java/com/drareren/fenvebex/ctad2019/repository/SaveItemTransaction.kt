/*
 * Updates one stored exhibitor found by id, writing only the arguments that are non-null, so a
 * null leaves that field as it was; with no match nothing is written.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Exhibitor
import io.realm.Realm
import io.realm.RealmQuery

class SaveItemTransaction(private val id: Int?, private val active: Boolean?, private val firm: String?, private val typeOrder: Int?, private val logoUrl: String?) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val query: RealmQuery<Exhibitor> = realm.where(Exhibitor::class.java)
        query.equalTo("id", id)
        val exhibitor: Exhibitor? = query.findFirst()
        if (exhibitor != null) {
            // The arguments map across fields: active goes to favorite, firm to note, typeOrder to
            // rating and logoUrl to comment.
            active?.let { value -> exhibitor.favorite = value }
            firm?.let { value -> exhibitor.note = value }
            typeOrder?.let { value -> exhibitor.rating = value }
            logoUrl?.let { value -> exhibitor.comment = value }
            realm.copyToRealmOrUpdate(exhibitor)
        }
    }
}
