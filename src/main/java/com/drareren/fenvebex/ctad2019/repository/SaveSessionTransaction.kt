/*
 * Updates one stored presentation matched by identifier, copying in only the non-null favorite,
 * subtitle, version and link arguments and saving it; with no match nothing is written.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Presentation
import io.realm.Realm
import io.realm.RealmQuery

class SaveSessionTransaction(private val id: Int?, private val favorite: Boolean?, private val subtitle: String?, private val version: Int?, private val link: String?) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val query: RealmQuery<Presentation> = realm.where(Presentation::class.java)
        // The id argument is compared against the identifier field, the same key
        // ResetSessionTransaction uses.
        query.equalTo("identifier", id)
        val presentation: Presentation? = query.findFirst()
        if (presentation != null) {
            favorite?.let { value -> presentation.favorite = value }
            subtitle?.let { value -> presentation.subtitle = value }
            version?.let { value -> presentation.version = value }
            link?.let { value -> presentation.link = value }
            realm.copyToRealmOrUpdate(presentation)
        }
    }
}
