/*
 * Turns the camera into a QR scanner inside the content frame and acts on the first scan result,
 * then closes the screen. The scanner view is created during view setup. It gets its result
 * handler and starts the camera on each resume and stops the camera on each pause.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.zxing.Result
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRReaderActivity : BaseToolbarActivity(), ZXingScannerView.ResultHandler {

    private var scannerView: ZXingScannerView? = null

    private companion object {
        val OWN_HOSTS = setOf("secure.conference-hub.example", "secure.eventhost.example")
    }

    override val layoutId get() = R.layout.activity_qr_reader

    override val syncServices get() = null

    override val toolbarType get() = Screen.VIEWER

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)

        // `onPause` and `onResume` use `!!` on this field, so they depend on this assignment
        // having already run.
        scannerView = ZXingScannerView(this)
        findViewById<FrameLayout>(ViewIds.content_frame).addView(scannerView)
    }

    override fun onActionSelected(view: View) {
    }

    // Only https links are opened; the stored sign hash goes only to the app's own hosts
    override fun handleResult(rawResult: Result) {
        if (rawResult.text.startsWith("https:")) {
            val preStore = preferenceStore.getUserPrefs()
            val token = preStore.getString(UserPrefKey.SIGNHASH.get(), null)

            Navigator.openWebViewer(this, "SCAN QR CODE", rawResult.text, token.takeIf { Uri.parse(rawResult.text).host in OWN_HOSTS })
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        scannerView!!.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // The handler is set again before the camera starts on each resume.
        scannerView!!.setResultHandler(this)
        scannerView!!.startCamera()
    }
}
