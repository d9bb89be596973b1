package com.drareren.fenvebex.ctad2019.activities.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.iid.FirebaseInstanceId
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseActivity
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles
import com.drareren.fenvebex.ctad2019.data.helpers.DefaultFieldMode
import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.PermissionHelper
import com.drareren.fenvebex.ctad2019.data.helpers.Requirement
import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import com.drareren.fenvebex.ctad2019.preferences.ConnectivityHelper
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import kotlinx.android.synthetic.main.activity_splash.*
import java.lang.ref.WeakReference

class SplashActivity : BaseActivity() {

    companion object {
        private const val PERMISSIONS_REQUEST = 1000
    }

    override val layoutId: Int
        get() = R.layout.activity_splash

    override val syncServices: Array<SyncTarget>?
        get() = null

    /**
     * Lista delle richieste di permessi da accettare.
     */
    private val permissions = listOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Callback de permessi ritenuti ottenuti.
     */
    private val permissionCallback: () -> Unit = {
        //permissiOn retrieved, start fetch splash
        checkConnectionAndLoad()
    }

    /**
     * Chiede i permessi indicati nella richiesta, in caso di rifiuto viene
     * riproperto fino ad ottenere risposta positiva.
     */
    private fun requestPermissions() {
        PermissionHelper.requestPermissions(
            WeakReference<Activity>(this),
            PERMISSIONS_REQUEST,
            permissions.toTypedArray(),
            onGranted = permissionCallback
        )
    }

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        //check permissions, request it
        requestPermissions()

        // Device installation is started right after the permission request, without waiting for
        // its result.
        repository.installDevice(FirebaseInstanceId.getInstance().getId())

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from another screen, the permissions are checked again. If they are still
        // missing, the request is repeated, so the splash cannot proceed without them.
        PermissionHelper.checkPermissions(
            this,
            requestCode,
            permissions.toTypedArray(),
            onGranted = permissionCallback
        ) {
            // This re-request can loop for as long as the user keeps refusing.
            requestPermissions()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The fixed PERMISSIONS_REQUEST is passed rather than the incoming request code, and the
        // helper receives the permissions array from the system result.
        PermissionHelper.onRequestPermissionsResult(
            WeakReference<Activity>(this),
            PERMISSIONS_REQUEST,
            permissions,
            grantResults, permissionCallback
        )

    }

    /**
     * Controlla che sia presente connessione, in caso contrario controlla i
     * parametri salvati in precedenza per la risorsa splash e la mostra
     */
    private fun checkConnectionAndLoad() {
        val connection = ConnectivityHelper.get(applicationContext)

        if (connection.isOnline) {
            // fetch splash on network
            fetchRemoteSplash()
        } else {
            // get from pref data remote
            val oldDate = preferenceStore.get<String>(PreferenceStore.SplashPrefKey.DATE)
            // The stored date is passed back in, so offline launches show the cached image instead
            // of attempting a download.
            val oldBgColor = preferenceStore.get<String>(PreferenceStore.SplashPrefKey.BACKGROUND_COLOR)
            applySplashSettings(oldDate, oldBgColor)
        }

    }

    /**
     * Effettua il download della richiesta
     */
    private fun fetchRemoteSplash() {

        // Statuses other than SUCCESS and ERROR are ignored, so the splash waits for a final
        // response.
        repository.loadSplash { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    // get response information, apply it if possible
                    val date = response.data?.date
                    val backgroundColor = response.data?.backgroundColor

                    // The new date is stored only once its image has arrived (onResourceReady), so a
                    // failed download is tried again on the next launch.
                    applySplashSettings(date, backgroundColor)

                    // save information
                    preferenceStore.saveSplash(null, backgroundColor)
                }

                ResourceStatus.ERROR -> {
                    // get info from pref
                    val oldDate = preferenceStore.get<String>(PreferenceStore.SplashPrefKey.DATE)
                    // A failed refresh falls back to the stored values, exactly like the offline
                    // path.
                    val oldBgColor = preferenceStore.get<String>(PreferenceStore.SplashPrefKey.BACKGROUND_COLOR)
                    applySplashSettings(oldDate, oldBgColor)
                }

                else -> {}
            }
        }

    }

    /**
     * Applica le informazioni per la splash.
     *  - se la data é uguale a quella già utilizzata, allora carica l'immagine salvata su memoria.
     *  - se la data é diversa da quella utilizzata, viene scaricata l'immagine
     */
    private fun applySplashSettings(date: String?, backgroundColor: String?) {

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A null
        // colour simply keeps the current background.
        if (backgroundColor != null)
            imageViewSplash.background =
                ColorDrawable(Color.parseColor(backgroundColor))

        // This reads the stored date, which is compared against the incoming one. Callers that
        // pass the stored date itself always take the cached-file branch.
        val oldDate = preferenceStore.get<String>(PreferenceStore.SplashPrefKey.DATE)
        // Only a date equal to the stored one reuses the cached file. Any other date triggers a
        // fresh download.
        if (!Validator.isEqualNonNull(date, oldDate)) {
            // download splash
            downloadSplashImage(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    showImageThenFinish(resource, backgroundColor)
                    // update date here
                    preferenceStore.put(PreferenceStore.SplashPrefKey.DATE, date)
                }

                // When loading fails, no image is shown and the splash closes through the
                // configured closing criterion.
                override fun onLoadCleared(drawable: Drawable?) {
                    finishSplash()
                }

            })
        } else {
            // date unchanged, load the saved splash image
            val imageFile = BitmapFiles.instance.loadBitmap(
                WeakReference<Context>(this),
                "file-second-splash"
            )
            // With no cached file the splash is skipped entirely, and the normal closing flow
            // runs.
            if (imageFile != null) {
                // show old image
                showImageThenFinish(imageFile, backgroundColor)
            } else {
                finishSplash()
            }
        }

    }

    /**
     * Aspetta 3 secondi, apre la splash successiva e chiude questa
     */
    private fun showImageThenFinish(resource: Bitmap, backgroundColor: String?) {
        // The delay is in milliseconds. After 3000 ms the next splash is opened with the bitmap
        // and colour, then this activity finishes.
        DeviceUtils.postDelayed(3000) {
            // close splash
            Navigator.openThirdSplash(this, resource, backgroundColor)
            finish()
        }
    }

    /**
     * Esegue il download della risorsa immagine implicando tutte le politiche di caching di glide
     *
     * @param futureTarget riceve il bitmap e ne esegue il commit
     */
    private fun downloadSplashImage(futureTarget: CustomTarget<Bitmap>) {
        GlideApp.with(applicationContext)
            .asBitmap()
            .load("https://secure.eventhost.example/eventregister/ext/mobile?e=1027&file=splash")
            .into(futureTarget)

    }

    /**
     * Effettua operazioni di chiusura in base al criterio impostato in DefaultFieldMode
     */
    private fun finishSplash() {
        // With Requirement.NONE the main screen opens after the delay. Otherwise checkLoginAndOpen
        // picks login or main, and this activity finishes only from its callback.
        if (DefaultFieldMode.defaultMode == Requirement.NONE) {
            showDelayedAdAndFinish()
        } else {
            Navigator.checkLoginAndOpen(this@SplashActivity) {
                finish()
            }
        }
    }

    /**
     * Aspetta 3 secondi, apre la schermata principale e chiude la splash
     */
    private fun showDelayedAdAndFinish() {
        // The same 3000 ms delay applies before the main screen opens.
        DeviceUtils.postDelayed(3000) {
            Navigator.openMain(this)
            finish()
        }
    }
}
