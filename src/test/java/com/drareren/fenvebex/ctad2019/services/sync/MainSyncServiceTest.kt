/*
 * Checks the per-section update markers of the sync services. One test runs against the shared
 * test server; the other uses a local server that answers 500 for every file it was not given. A
 * section is synced only when the server's marker differs from the one stored in PreferenceStore's
 * update prefs. A synced section is written to Realm, its marker is saved and its SyncTarget key
 * is broadcast through LocalBroadcastManager. A failed download must leave the old marker in
 * place, while the broadcast still goes out.
 */
package com.drareren.fenvebex.ctad2019.services.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drareren.fenvebex.ctad2019.model.AppSettings
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UpdatePrefKey
import com.drareren.fenvebex.ctad2019.repository.MusicRepositoryTest
import com.drareren.fenvebex.ctad2019.services.idleUntil
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainSyncServiceTest {

    @Test
    fun onlySectionsWhoseMarkerChangedAreSyncedStoredAndBroadcast() {
        // Evaluated only for its initialisation, so the shared test server exists before the
        // service runs.
        MusicRepositoryTest.server
        val app = RuntimeEnvironment.getApplication()
        val pref = PreferenceStore.PreferenceStoreFactory.get(app)
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        // The marker the test server reports. It is stored for four sections, so only the others
        // count as changed.
        val current = "2019-11-30 12:00"
        // Cleared first, so exhibitors has no stored marker at all and differs from the server
        // just as the stale sessions marker does.
        pref.getUpdatePrefs().edit().clear().commit()
        pref.saveUpdate(home = current, interventions = current, faculty = current, abstracts = current, sessions = "2019-11-01 08:00")
        val heard = mutableListOf<String>()
        // One receiver per SyncTarget records each broadcast action, so a broadcast for any
        // unexpected section would show up in heard.
        SyncTarget.values().forEach {
            LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) { heard += intent.action!! }
            }, IntentFilter(it.syncKey))
        }

        // Calling onHandleIntent directly runs the sync on the test thread instead of a service
        // worker thread.
        Robolectric.buildService(MainSyncService::class.java).create().get().onHandleIntent(Intent())
        // Waits for both broadcasts and the MIGRATED flag, so the Realm counts below are read
        // after the run has finished.
        idleUntil { heard.size == 2 && pref.get<Boolean>(UpdatePrefKey.MIGRATED) == true }

        assertEquals(setOf("sync-sessions", "sync-exhibitors"), heard.toSet())
        assertEquals(current, pref.get<String>(UpdatePrefKey.SESSIONS))
        assertEquals(current, pref.get<String>(UpdatePrefKey.EXHIBITORS))
        val realm = Realm.getDefaultInstance()
        // The server sends 5 sessions and 3 exhibitors. Speakers and settings stay empty because
        // their sections were skipped and Realm was emptied first.
        assertEquals(5, realm.where(Session::class.java).findAll().size)
        assertEquals(3, realm.where(Exhibitor::class.java).findAll().size)
        assertEquals(0, realm.where(Speaker2::class.java).findAll().size + realm.where(AppSettings::class.java).findAll().size)
    }

    // Serves only the given files (by their "file" parameter); every other request answers 500.
    private fun <T : BaseSyncService> syncAgainstFailingServer(service: Class<T>, target: SyncTarget, files: Map<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        // Port 0 lets the system choose a free port, which is read back from http.address.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { x ->
            val body = files[Regex("file=([^&]*)").find(x.requestURI.query.orEmpty())?.groupValues?.get(1)]?.toByteArray()
            // A length of -1 tells HttpServer that the response has no body.
            x.sendResponseHeaders(if (body != null) 200 else 500, body?.size?.toLong() ?: -1)
            body?.let { x.responseBody.write(it) }
            x.close()
        }
        http.start()
        // Publishes this server's address under k4.api.base for the code under test.
        System.setProperty("k4.api.base", "http://127.0.0.1:${http.address.port}")
        var heard = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard = true }
        }, IntentFilter(target.syncKey))
        Robolectric.buildService(service).create().get().onHandleIntent(Intent())
        // Awaited even though some downloads fail, so the service is expected to announce the
        // section either way.
        idleUntil { heard }
        http.stop(0)
        // idleUntil returns quietly on timeout, so this is the assertion that fails if no
        // broadcast came.
        assertEquals(true, heard)
    }

    @Test
    fun aSectionWhoseDownloadFailsKeepsItsOldMarker() {
        val pref = PreferenceStore.PreferenceStoreFactory.get(RuntimeEnvironment.getApplication())
        pref.getUpdatePrefs().edit().clear().commit()
        // Both sections start from the same stale marker, and the migrated flag is preset to the
        // state the first test waits for.
        pref.saveUpdate(sessions = "2019-11-01 08:00", abstracts = "2019-11-01 08:00", setMigrated = true)

        syncAgainstFailingServer(MainSyncService::class.java, SyncTarget.SESSIONS,
            mapOf("" to """{"Sessions":"2019-11-30 12:00"}"""))
        assertEquals("2019-11-01 08:00", pref.get<String>(UpdatePrefKey.SESSIONS))

        syncAgainstFailingServer(AbstractSyncService::class.java, SyncTarget.ABSTRACTS,
            mapOf("abstracts" to """{"Count":2,"Lastupdate":"2019-11-30 12:00"}"""))
        assertEquals("2019-11-01 08:00", pref.get<String>(UpdatePrefKey.ABSTRACTS))
    }
}
