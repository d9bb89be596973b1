/*
 * Checks the web viewer. Navigator.openWebViewer builds the intent from a caller activity, and the
 * viewer is then built from that same intent so its WebView and client can be probed. The loaded
 * URL gets mobilehash, page, device and deviceID appended. For tapped links, the client loads
 * ordinary links in the same WebView and starts outside activities for mailto and tel links. PDFs
 * load through a document viewer address with the file URL after url=.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewerActivityTest {
    // Opened from another screen, as a web tile or a session link does.
    private fun open(url: String): WebViewerActivity {
        // A bare Activity is used as the caller so the started intent can be read from its shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.openWebViewer(caller, "Venue map", url, "sh-1001-ada")
        // Building from the exact started intent keeps the extras as openWebViewer wrote them.
        return Robolectric.buildActivity(WebViewerActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    /**
     * A minimal request: main frame, with a gesture, GET, no headers. Only the URL differs between
     * calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aTappedLinkIsTakenOnceAndOneNoAppOpensIsIgnored() {
        val activity = open("https://example.org/map?e=1027")
        val webView = activity.findViewById<WebView>(R.id.webView)
        val client = shadowOf(webView).webViewClient
        // With checkActivities(true), Robolectric's startActivity throws when nothing resolves the
        // intent.
        shadowOf(activity.application).checkActivities(true)

        // true means the client took the link itself, and lastLoadedUrl shows it loaded in the
        // same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.org/agenda")))
        assertEquals("https://example.org/agenda", shadowOf(webView).lastLoadedUrl)
        // No app handles tel: here, so this passes only if the client survives the failed start
        // and still returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:+33612345678")))
    }

    @Test
    fun aViewerOpenedWithoutTitleStillGetsItsUrl() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.openWebViewer(caller, null, "https://example.org/map?e=1027", "sh-1001-ada")
        // A null title gives an empty page= value, and the other parameters still follow.
        assertEquals("https://example.org/map?e=1027&mobilehash=sh-1001-ada&page=&device=android&deviceID=" +
                FirebaseInstanceId.getInstance().id, shadowOf(caller).nextStartedActivity.getStringExtra("key-url"))
    }

    @Test
    fun loadsItsUrlWithTheHashThePageAndTheDevice() {
        val webView = open("https://example.org/map?e=1027").findViewById<WebView>(R.id.webView)
        // The title "Venue map" is form-encoded as Venue+map.
        assertEquals("https://example.org/map?e=1027&mobilehash=sh-1001-ada&page=Venue+map&device=android&deviceID=" +
                FirebaseInstanceId.getInstance().id, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun mailAndPhoneLinksLeaveTheAppAndPdfsOpenInTheViewer() {
        val activity = open("https://example.org/map?e=1027")
        val webView = activity.findViewById<WebView>(R.id.webView)
        val client = shadowOf(webView).webViewClient

        // The return value is ignored here; only the started intent is checked.
        client.shouldOverrideUrlLoading(webView, request("mailto:info@example.org"))
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto:info@example.org", it.dataString)
        }
        client.shouldOverrideUrlLoading(webView, request("tel:+33612345678"))
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:+33612345678", it.dataString)
        }
        client.shouldOverrideUrlLoading(webView, request("https://example.org/files/guide.pdf"))
        // The PDF address is appended after url= without being encoded.
        assertEquals("https://docs.google.com/viewer?url=https://example.org/files/guide.pdf", shadowOf(webView).lastLoadedUrl)
    }
}
