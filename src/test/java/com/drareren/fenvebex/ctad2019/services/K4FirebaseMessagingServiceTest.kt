/*
 * Drives the messaging service under Robolectric with hand-built FCM intents and checks what it
 * produces: posted notifications and the activities they open, stored notices, the launcher badge
 * and the token install request. setUp empties Realm and registers the badge receiver, then each
 * test delivers one intent through deliver(). Work the service finishes on other threads is
 * awaited with idleUntil, which keeps pumping the main looper. Notices and install requests go
 * through the shared test server held by MusicRepositoryTest.
 */
package com.drareren.fenvebex.ctad2019.services

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.drareren.fenvebex.ctad2019.activities.MainActivity
import com.drareren.fenvebex.ctad2019.activities.NetworkingActivity
import com.drareren.fenvebex.ctad2019.model.Notice
import com.drareren.fenvebex.ctad2019.repository.MusicRepositoryTest
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Idles the main looper, where the background executors post, until done() or 10 s. */
fun idleUntil(done: () -> Boolean) {
    // The deadline is wall-clock time. A condition that never comes true uses the full ten
    // seconds, and the function then returns quietly, leaving the caller's assertion to fail.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        // The short sleep lets background threads progress between idles instead of spinning on
        // the looper.
        Thread.sleep(5)
    }
}

/** Gives the device a launcher that takes badge counts; returns the last count the app sent, if any. */
fun lastBadge(): Int? {
    val app = RuntimeEnvironment.getApplication()
    // Declares a receiver for the badge action in the shadow package manager, so a lookup of
    // handlers for that action finds one.
    val launcher = ComponentName("org.example.launcher", "org.example.launcher.BadgeReceiver")
    shadowOf(app.packageManager).addReceiverIfNotPresent(launcher)
    shadowOf(app.packageManager).addIntentFilterForReceiver(launcher, IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"))
    // Reads the most recent badge broadcast the shadow application recorded. A broadcast without
    // the extra gives -1, and no such broadcast gives null.
    return shadowOf(app).broadcastIntents.lastOrNull { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        ?.getIntExtra("badge_count", -1)
}

@RunWith(RobolectricTestRunner::class)
class K4FirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        // Evaluated only for the side effects of initialising it, so the shared test server exists
        // before any intent is delivered.
        MusicRepositoryTest.server
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        // Called for its receiver registration; the returned count is ignored here.
        lastBadge()
    }

    /**
     * startCommand passes the intent to onStartCommand, where the messaging service dispatches on
     * the intent's action.
     */
    private fun deliver(intent: Intent) =
        Robolectric.buildService(K4FirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

    /**
     * Each pair becomes a string extra, the form in which FCM message keys arrive; the gcm.n.*
     * keys carry the notification part.
     */
    private fun message(vararg extras: Pair<String, String>) =
        Intent("com.google.firebase.MESSAGING_EVENT").putExtras(Bundle().apply { extras.forEach { putString(it.first, it.second) } })

    @Test
    fun standardMessageRefreshesTheMessagesAndOpensHome() {
        deliver(message("message" to "Lunch is served", "gcm.n.e" to "1", "gcm.n.title" to "Lunch is served"))
        // Polls because the id-0 notification for a standard message is expected only after work
        // on another thread has run.
        idleUntil { shadowOf(notifications).getNotification(0) != null }
        val posted = shadowOf(notifications).getNotification(0)
        assertEquals("Lunch is served", shadowOf(posted).contentTitle)
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // Three unread notices come from the test server, and the last badge broadcast carries the
        // same count, 3.
        assertEquals(3, Realm.getDefaultInstance().where(Notice::class.java).findAll().count { !it.isRead })
        assertEquals(3, lastBadge())
    }

    @Test
    fun conversationMessageOpensNetworkingWithoutRefreshingMessages() {
        deliver(message("senderId" to "u-2", "conversationId" to "conv-7", "gcm.n.e" to "1",
            "gcm.n.title" to "Bruno", "gcm.n.body" to "See you at the stand"))
        // Read at once with no idling, so this notification is expected to be posted during
        // delivery itself. Its id comes from the conversation id, which gives each conversation
        // its own notification.
        val posted = shadowOf(notifications).getNotification("conv-7".hashCode())
        assertEquals("See you at the stand", shadowOf(posted).contentText)
        assertEquals(NetworkingActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // Gives any stray background refresh time to post before the test checks that none
        // happened: no id-0 notification and no stored notices.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(notifications).getNotification(0))
        assertEquals(0, Realm.getDefaultInstance().where(Notice::class.java).findAll().size)
    }

    @Test
    fun newTokenIsInstalledOnTheServer() {
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-42"))
        // Fetched before the wait, so this list must reflect install requests that reach the
        // server later.
        val installs = MusicRepositoryTest.server.posted("install")
        idleUntil { installs.any { it["id"] == "tok-42" } }
        // single() also fails if the same token was installed more than once.
        assertEquals("0", installs.single { it["id"] == "tok-42" }["long"])
    }
}
