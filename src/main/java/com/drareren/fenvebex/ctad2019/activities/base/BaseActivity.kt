package com.drareren.fenvebex.ctad2019.activities.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.appcompat.app.AppCompatActivity
import android.widget.Toast
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.preferences.SessionHolder
import com.drareren.fenvebex.ctad2019.repository.MusicRepository
import com.drareren.fenvebex.ctad2019.services.ConnectivityService
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget

/**
 * This is a base activity used to provide other activities useful elements
 * like the main repository or the sync check process and instances
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var repository: MusicRepository
    lateinit var themeManager: SessionHolder

    //Déclaration du SharedPreference
    protected lateinit var preferenceStore: PreferenceStore

    /**
     * Use as a reference to the Sync Observer reference
     */
    private lateinit var syncReceiver: BroadcastReceiver

    // Registered for this activity's life and unregistered in onDestroy
    private var connectivityReceiver: BroadcastReceiver? = null

    /**
     * getString on a color resource yields its hex text, which parseColor reads as the fallback
     * when no top background color is set. The lint check against reading a color as a string is
     * suppressed for that.
     */
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the application class to be K4App; any other application class throws
        // here.
        repository = (application as K4App).getAppComponent()

        //Initialisation du SharedPreference
        preferenceStore = PreferenceStore.get(applicationContext)

        // Init & Observe theme manager
        themeManager = SessionHolder.Companion.getOrCreate(repository).apply {
            this.withSession { settings ->
                window.statusBarColor = Color.parseColor(settings.readTopBackgroundColor() ?: getString(R.color.colorPrimary))
            }
        }

        // Setup the sync receiver
        syncReceiver = object : BroadcastReceiver() {
            // Reuses the Bundle captured in onCreate and reads this.intent only when a broadcast
            // arrives, so a refresh sees the latest intent set by onNewIntent.
            override fun onReceive(context: Context?, intent: Intent?) {
                // Get up-to-date intent
                val activityIntent = this@BaseActivity.intent

                // Refresh the activity
                onInitView(savedInstanceState, activityIntent)
            }
        }

        //Connectivity service sample
        LocalBroadcastManager.getInstance(this).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Toast.makeText(this@BaseActivity, "Connected", Toast.LENGTH_SHORT).show()
            }
        }.also { connectivityReceiver = it }, IntentFilter("connectivity"))

        // Started on every onCreate. The receiver above hears the "connectivity" action only
        // between its registration here and onDestroy.
        startService(Intent(this, ConnectivityService::class.java))


        // Set the view layout
        setContentView(layoutId)

        // Call activity initialization
        onInitView(savedInstanceState, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes this.intent return the new intent, which later sync refreshes read.
        setIntent(intent)

        // savedInstanceState falls back to its null default here.
        onInitView(activityIntent = intent)
    }

    override fun onPause() {
        // Unregistering one receiver removes it from every sync key filter at once, so onResume
        // can add them all again without duplicates.
        super.onPause()

        // Remove any existing receiver
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(syncReceiver)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy. The value is null only if onCreate ended before
        // registration.
        connectivityReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Get sync targets
        syncServices?.forEach { target ->
            // Get & register new instance
            val filter = IntentFilter(target.getSyncKey())
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(syncReceiver, filter)
        }

    }

    /**
     * Used to define instances that the activity needs to be waiting
     * to have the latest version of local storage safely.
     */
    abstract val syncServices: Array<SyncTarget>?

    // abstract functions below help to define activity main features

    // Returns the layout resource of the activity
    abstract val layoutId: Int

    // Called when the main content view is set to its associated layout
    abstract fun onInitView(savedInstanceState: Bundle? = null, activityIntent: Intent)
}
