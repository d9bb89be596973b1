/*
 * Finds the stored speaker whose num matches and overwrites only the confirmed, summary, count or
 * email values that were passed non-null; other fields stay as they were, and if no speaker
 * matches nothing is written.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Speaker2
import io.realm.Realm
import io.realm.RealmQuery

class SaveNumberedItemTransaction(private val num: String?, private val confirmed: Boolean?, private val summary: String?, private val count: Int?, private val email: String?) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val query: RealmQuery<Speaker2> = realm.where(Speaker2::class.java)
        query.equalTo("num", num)
        val speaker: Speaker2? = query.findFirst()
        // Example: count = 3 with all other arguments null changes only count, to 3.
        if (speaker != null) {
            confirmed?.let { value -> speaker.confirmed = value }
            summary?.let { value -> speaker.summary = value }
            count?.let { value -> speaker.count = value }
            email?.let { value -> speaker.email = value }
            realm.copyToRealmOrUpdate(speaker)
        }
    }
}
