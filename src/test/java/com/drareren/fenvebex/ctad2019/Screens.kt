package com.drareren.fenvebex.ctad2019

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import conference.server.ConferenceServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.time.Duration

/** Test support: the server stand-in, the app's clock and the screens it opens. */
object Screens {
    /** Starts the server stand-in; the app starts signed out with an empty local store (both outlive a test). */
    fun server(): ConferenceServer {
        val app = RuntimeEnvironment.getApplication() as K4App
        PreferenceStore.get(app).clearUser()
        app.appComponent.clearCache()
        // Port 0 picks a free port. The app reads its API base from k4.api.base.
        return ConferenceServer(0, Files.createTempDirectory("uploads")).also { System.setProperty("k4.api.base", it.baseUrl()) }
    }

    /** Runs the clock and the app's background work until done() or 8 s of app time, and at most realMs of real time longer. */
    fun idleUntil(realMs: Long = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + realMs
        var n = 0
        // Runs at least 80 steps of 100 ms app time, which is 8 s. After that it goes on only
        // while real time before end remains.
        while (!done() && (n++ < 80 || System.currentTimeMillis() < end)) {
            // The real sleep lets background threads progress before the looper is advanced.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The screen the activity opens; a splash always opens one, however slow the machine: it gets up to a minute of real time. */
    fun nextScreen(activity: Activity, realMs: Long = if (activity.javaClass.packageName.endsWith(".splash")) 60_000 else 0): Intent? {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is read only once here and
        // kept.
        idleUntil(realMs) { shadowOf(activity).nextStartedActivity.also { next = it } != null }
        return next
    }

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Opens the launcher activity and each screen it opens, up to the first that opens none. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        var activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Keeps looping for as long as each screen opens another one.
        while (true) activity = open(nextScreen(activity) ?: return activity)
    }

    /** The home tiles by label. */
    fun tiles(table: ViewGroup): Map<String, View> = (0 until table.childCount).flatMap { row ->
        (table.getChildAt(row) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as ViewGroup } }
    }.associateBy { tile -> (0 until tile.childCount).map { tile.getChildAt(it) }.filterIsInstance<TextView>().single().text.toString() }
}
