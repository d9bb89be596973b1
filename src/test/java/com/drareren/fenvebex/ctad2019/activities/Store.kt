/*
 * Starts four repository loads (sessions, speakers, exhibitors, abstracts) with one shared
 * callback and waits through Screens.idleUntil until four non-LOADING answers have come. Tests
 * that search or list content call fill() first.
 */
package com.drareren.fenvebex.ctad2019.activities

import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import org.robolectric.RuntimeEnvironment

/** Fills the local store from the server stand-in as the app's refreshes do. */
object Store {
    /**
     * Read from the application on each access.
     */
    val repo get() = (RuntimeEnvironment.getApplication() as K4App).appComponent

    fun fill() {
        // LOADING answers leave left unchanged, and every other answer lowers it by one, so the
        // wait ends when left reaches 0.
        var left = 4
        val done: (Resource<*>) -> Unit = { if (it.status != ResourceStatus.LOADING) left-- }
        repo.refreshSessions(done)
        repo.fetchSpeakers(done)
        repo.refreshExhibitors(done)
        repo.fetchAbstracts(done)
        Screens.idleUntil { left == 0 }
    }
}
