/*
 * The base of the JobIntentService syncs: onHandleIntent, which subclasses call through super
 * first, takes the repository and preferences from the application. Progress is kept in two
 * counters. showProgress adds units to total and posts a notification. completeProgress adds to
 * done and then either refreshes the notification or, once done reaches total, cancels it and
 * resets both counters. The notification id is the hash of getSyncType, so each sync type has one
 * notification that later posts replace.
 */
package com.drareren.fenvebex.ctad2019.services.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.repository.MusicRepository

/**
 * Base of the background syncs: gives them the repository and preferences, and a progress
 * notification counted in units of work that the sync opens and closes.
 */
abstract class BaseSyncService : JobIntentService() {

    lateinit var repository: MusicRepository
    lateinit var preferenceStore: PreferenceStore

    /**
     * The last title given to showProgress, reused on every refresh.
     */
    private var title = ""
    private var total = 0
    private var done = 0

    /** Names the sync; also keys its notification. */
    abstract fun getSyncType(): String

    /**
     * The JobIntentService entry point is passed to onHandleIntent, so subclasses override that
     * instead.
     */
    override fun onHandleWork(intent: Intent) = onHandleIntent(intent)

    open fun onHandleIntent(intent: Intent) {
        repository = (application as K4App).getAppComponent()
        preferenceStore = PreferenceStore.get(applicationContext)
    }

    fun showProgress(title: String, count: Int) {
        this.title = title
        // Counts add up across calls: two showProgress(…, 1) calls followed by completeProgress(1)
        // show 1 of 2.
        total += count
        notifyProgress()
    }

    /** The notification is removed once every opened unit is complete. */
    fun completeProgress(count: Int) {
        done += count
        // With total 2 and done 1 the bar shows 1/2; one more completeProgress(1) reaches 2 and
        // cancels.
        if (done < total) {
            notifyProgress()
        } else {
            manager().cancel(getSyncType().hashCode())
            total = 0
            done = 0
        }
    }

    private fun notifyProgress() {
        val manager = manager()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on; creating an existing channel again is
            // allowed, so this runs on every update.
            manager.createNotificationChannel(NotificationChannel("sync", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, "sync")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(title)
            .setProgress(total, done, false)
            .setOnlyAlertOnce(true)
            .build()
        // Uses the same id that completeProgress cancels.
        manager.notify(getSyncType().hashCode(), notification)
    }

    private fun manager() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
