package com.drareren.fenvebex.ctad2019.activities

import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import conference.server.ConferenceServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Files

// The server stand-in (one per JVM) and the local store filled from it as the app's refreshes do.
object Store {
    val server by lazy {
        ConferenceServer(0, Files.createTempDirectory("uploads")).also { System.setProperty("k4.api.base", it.baseUrl()) }
    }

    val repo get() = (RuntimeEnvironment.getApplication() as K4App).appComponent

    // Idles the main looper, where the background executors post, until done() or 10 s.
    fun idle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    fun fill() {
        server
        PreferenceStore.get(RuntimeEnvironment.getApplication()).getUpdatePrefs().edit().clear().commit()
        repo.clearCache()
        var left = 4
        val done: (Resource<*>) -> Unit = { if (it.status != ResourceStatus.LOADING) left-- }
        repo.refreshSessions(done)
        repo.fetchSpeakers(done)
        repo.refreshExhibitors(done)
        repo.fetchAbstracts(done)
        idle { left == 0 }
    }
}
