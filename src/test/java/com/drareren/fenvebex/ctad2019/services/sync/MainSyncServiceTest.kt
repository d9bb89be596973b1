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
import io.realm.Realm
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
        MusicRepositoryTest.server
        val app = RuntimeEnvironment.getApplication()
        val pref = PreferenceStore.PreferenceStoreFactory.get(app)
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        val current = "2019-11-30 12:00"
        pref.getUpdatePrefs().edit().clear().commit()
        pref.saveUpdate(home = current, interventions = current, faculty = current, abstracts = current, sessions = "2019-11-01 08:00")
        val heard = mutableListOf<String>()
        SyncTarget.values().forEach {
            LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) { heard += intent.action!! }
            }, IntentFilter(it.syncKey))
        }

        Robolectric.buildService(MainSyncService::class.java).create().get().onHandleIntent(Intent())
        idleUntil { heard.size == 2 && pref.get<Boolean>(UpdatePrefKey.MIGRATED) == true }

        assertEquals(setOf("sync-sessions", "sync-exhibitors"), heard.toSet())
        assertEquals(current, pref.get<String>(UpdatePrefKey.SESSIONS))
        assertEquals(current, pref.get<String>(UpdatePrefKey.EXHIBITORS))
        val realm = Realm.getDefaultInstance()
        assertEquals(5, realm.where(Session::class.java).findAll().size)
        assertEquals(3, realm.where(Exhibitor::class.java).findAll().size)
        assertEquals(0, realm.where(Speaker2::class.java).findAll().size + realm.where(AppSettings::class.java).findAll().size)
    }
}
