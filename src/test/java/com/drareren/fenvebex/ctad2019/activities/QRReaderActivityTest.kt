/*
 * Checks where the QR reader sends a scanned code. Each test encodes text as a 200 by 200 QR
 * bitmap and passes it straight to the scanner view's decodeFrame, skipping the camera. It then
 * reads the shadow's next started activity and whether the reader is finishing. An https code
 * opens the web viewer, and the stored sign hash is added only for one host. Any other code only
 * closes the reader.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.FrameLayout
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QRReaderActivityTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a fresh activity; setup()
     * takes it through create, start and resume so the scanner view is already inside
     * content_frame.
     */
    private val activity = Robolectric.buildActivity(QRReaderActivity::class.java).setup().get()

    // Shows the scanner a frame holding a QR code of text.
    private fun scan(text: String) {
        // In the BitMatrix, true means a dark module.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // Painting all 40,000 pixels black or white gives the decoder a plain, noise-free frame.
        for (x in 0 until 200) for (y in 0 until 200) frame.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        (activity.findViewById<FrameLayout>(R.id.content_frame).getChildAt(0) as ZXingScannerView).decodeFrame(frame)
    }

    @Test
    fun anHttpsCodeOpensTheWebViewerWithTheSignHash() {
        PreferenceStore.get(activity).put(PreferenceStore.UserPrefKey.SIGNHASH, "sh-1001-ada")
        scan("https://secure.conference-hub.example/stand?id=12")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewerActivity::class.java.name, next.component?.className)
        // mobilehash and page are appended with & after the existing id=12, and the page name is
        // form-encoded, so "SCAN QR CODE" becomes SCAN+QR+CODE. startsWith allows further
        // parameters after these.
        assertTrue(next.getStringExtra("key-url")!!.startsWith("https://secure.conference-hub.example/stand?id=12&mobilehash=sh-1001-ada&page=SCAN+QR+CODE"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anHttpsCodeOfAnotherSiteOpensWithoutTheSignHash() {
        PreferenceStore.get(activity).put(PreferenceStore.UserPrefKey.SIGNHASH, "sh-1001-ada")
        scan("https://example.org/stand?id=12")
        val next = shadowOf(activity).nextStartedActivity
        // The same hash is stored, but for this host mobilehash is sent empty.
        assertTrue(next.getStringExtra("key-url")!!.startsWith("https://example.org/stand?id=12&mobilehash=&page=SCAN+QR+CODE"))
    }

    @Test
    fun anyOtherCodeOnlyClosesTheReader() {
        // A plain http code is not https, so no activity starts, yet the reader still finishes.
        scan("http://example.org/stand?id=12")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
