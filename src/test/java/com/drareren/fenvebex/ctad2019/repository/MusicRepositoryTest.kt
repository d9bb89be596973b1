/*
 * Exercises the repository against a local conference server. Before each test, user and update
 * prefs are cleared and Realm is emptied. Each call is started with a callback, and the main
 * looper is idled until an answer other than LOADING arrives. The tests cover the refresh calls
 * filling the store, password login, phone code checks, and bookmarks and notes sent through
 * updateSettings showing in my visits.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.model.AppSettings
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Notice
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import conference.server.ConferenceServer
import io.realm.Realm
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MusicRepositoryTest {
    companion object {
        // One server per JVM; the client reads k4.api.base at each request, so each use points it back here.
        private val started by lazy { ConferenceServer(0, Files.createTempDirectory("selfies")) }
        /**
         * Every read of server sets the property again before returning the one shared instance.
         */
        val server: ConferenceServer get() = started.also { System.setProperty("k4.api.base", it.baseUrl()) }
    }

    private lateinit var repo: MusicRepository
    private lateinit var pref: PreferenceStore

    @Before
    fun setUp() {
        // Reading server starts it on first use and points k4.api.base at it.
        server
        val app = RuntimeEnvironment.getApplication() as K4App
        repo = app.appComponent
        pref = PreferenceStore.PreferenceStoreFactory.get(app)
        // Clearing prefs and Realm keeps sign hashes and stored rows from an earlier test out of
        // this one.
        pref.getUserPrefs().edit().clear().commit()
        pref.getUpdatePrefs().edit().clear().commit()
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
    }

    // Idles the main looper, where the background executors post, until done() or 10 s.
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    // The first answer that is not LOADING.
    private fun <T> await(start: ((Resource<T>) -> Unit) -> Unit): Resource<T> {
        var answer: Resource<T>? = null
        start { if (it.status != ResourceStatus.LOADING) answer = it }
        idleUntil { answer != null }
        return answer ?: throw AssertionError("no answer")
    }

    private fun count(type: Class<out io.realm.RealmModel>) = Realm.getDefaultInstance().where(type).findAll().size

    @Test
    fun refreshesFillTheLocalStoreFromTheServer() {
        // The home refresh returns 12 menu entries.
        assertEquals(12, await(repo::refreshHome).data!!.readMenu().size)
        assertEquals(ResourceStatus.SUCCESS, await(repo::refreshSessions).status)
        assertEquals(ResourceStatus.SUCCESS, await(repo::fetchSpeakers).status)
        assertEquals(ResourceStatus.SUCCESS, await(repo::refreshExhibitors).status)
        assertEquals(ResourceStatus.SUCCESS, await(repo::fetchAbstracts).status)
        // refreshItems takes a flag before the callback, so a lambda is used instead of a method
        // reference.
        assertEquals(ResourceStatus.SUCCESS, await<List<Notice>> { repo.refreshItems(true, it) }.status)
        // After the six refreshes, Realm holds one settings row and the listed counts per model.
        assertEquals(1, count(AppSettings::class.java))
        assertEquals(5, count(Session::class.java))
        assertEquals(3, count(Speaker2::class.java))
        assertEquals(3, count(Exhibitor::class.java))
        assertEquals(3, count(Presentation::class.java))
        assertEquals(3, count(Notice::class.java))
    }

    @Test
    fun loginChecksThePassword() {
        assertEquals("sh-1001-ada", await { repo.login("ada.moreau@example.org", "ada-pass-1", it) }.data!!.signHash)
        // A wrong password still yields data, with signHash null and errorMsg set, rather than a
        // missing answer.
        val wrong = await { repo.login("ada.moreau@example.org", "nope", it) }.data!!
        assertNull(wrong.signHash)
        assertNotNull(wrong.errorMsg)
    }

    @Test
    fun codeVerificationChecksTheCode() {
        assertEquals("sh-1002-bruno", await { repo.verifyPhone("5930", "+41791234567", it) }.data!!.signHash)
        // A wrong code leaves signHash null.
        assertNull(await { repo.verifyPhone("0000", "+41791234567", it) }.data!!.signHash)
    }

    @Test
    fun bookmarksAndNotesSentWithUpdateSettingsShowInMyVisits() {
        pref.put(UserPrefKey.SIGNHASH, "sh-1003-chloe")
        var sent = 0
        // The callback counts every answer, LOADING included, so the wait is on the total these
        // two calls produce: 3.
        repo.updateSettings(true, "session", "101", true, "Bring slides", null, null) { sent++ }
        repo.updateSettings(false, "exhibitor", "32", true, null, null, null) { sent++ }
        idleUntil { sent == 3 }
        // Removing the exhibitor bookmark afterwards leaves my visits with no exhibitors.
        repo.updateSettings(false, "exhibitor", "32", false, null, null, null) { sent++ }
        idleUntil { sent == 4 }
        val visits = await(repo::fetchMyVisits).data!!
        // The note sent with session 101 comes back on that session, whose id is a number here.
        assertEquals("Bring slides", visits.sessions.single { it.id == 101 }.notes)
        assertEquals(emptyList<Any>(), visits.exhibitors)
    }
}
