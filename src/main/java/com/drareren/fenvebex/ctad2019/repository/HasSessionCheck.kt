/*
 * Fires the callback on each Realm change for which at least one Speaker2 is stored; with none
 * stored the change is ignored.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Speaker2
import io.realm.Realm
import io.realm.RealmChangeListener

class HasSessionCheck<in T>(private val callback: () -> Unit) : RealmChangeListener<Realm> {
    override fun onChange(realm: Realm) {
        val speaker: Speaker2? = realm.where(Speaker2::class.java).findFirst()
        if (speaker != null) {
            callback()
        }
    }
}
