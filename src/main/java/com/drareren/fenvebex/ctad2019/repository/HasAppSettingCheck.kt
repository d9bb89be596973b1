/*
 * Realm change listener that runs the callback on each change notification after which at least
 * one Presentation is stored; with none stored it does nothing.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Presentation
import io.realm.Realm
import io.realm.RealmChangeListener

class HasAppSettingCheck<in T>(private val callback: () -> Unit) : RealmChangeListener<Realm> {
    override fun onChange(realm: Realm) {
        val presentation: Presentation? = realm.where(Presentation::class.java).findFirst()
        if (presentation != null) {
            callback()
        }
    }
}
