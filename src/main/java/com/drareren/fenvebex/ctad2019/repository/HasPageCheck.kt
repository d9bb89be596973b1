/*
 * On each Realm change, looks up the first Document and calls the callback only if one exists, so
 * nothing fires while none are stored.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Document
import io.realm.Realm
import io.realm.RealmChangeListener

class HasPageCheck<in T>(private val callback: () -> Unit) : RealmChangeListener<Realm> {
    override fun onChange(realm: Realm) {
        val document: Document? = realm.where(Document::class.java).findFirst()
        if (document != null) {
            callback()
        }
    }
}
