/*
 * Listens for Realm changes and calls the callback on each change after which at least one
 * Exhibitor is stored; an empty table stays silent.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Exhibitor
import io.realm.Realm
import io.realm.RealmChangeListener

class HasItemCheck<in T>(private val callback: () -> Unit) : RealmChangeListener<Realm> {
    override fun onChange(realm: Realm) {
        val exhibitor: Exhibitor? = realm.where(Exhibitor::class.java).findFirst()
        if (exhibitor != null) {
            callback()
        }
    }
}
