/*
 * Shows a web page whose address comes from the launching intent's key-url extra, and reloads it
 * on pull-to-refresh. BaseToolbarActivity calls onInitView with the intent. The refresh spinner
 * starts on and is cleared each time a page finishes loading.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.core.ExternalLinkClient
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import kotlinx.android.synthetic.main.activity_web_view.*
import java.lang.ref.WeakReference

class WebViewerActivity : BaseToolbarActivity() {

    override val syncServices: Array<SyncTarget>? get() = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)

        val url = intent.extras?.getString("key-url")

        // The spinner is shown before the first load. A pull reloads the same url, which is read
        // once here.
        swipeRefreshWebViewer.isRefreshing = true
        swipeRefreshWebViewer.setOnRefreshListener {
            webView.loadUrl(url)
        }

        // Starts at the smallest scale, with a wide viewport and overview mode so the page fits
        // the screen width, and allows pinch zoom.
        webView.setInitialScale(1)
        webView.settings.builtInZoomControls = true
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // ExternalLinkClient gets the activity through a weak reference. The override keeps its
        // handling through super and only adds clearing the spinner.
        webView.webViewClient = object: ExternalLinkClient(WeakReference(this)){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                swipeRefreshWebViewer.isRefreshing = false
            }
        }

        webView.loadUrl(url)

    }

    override val layoutId: Int get() = R.layout.activity_web_view

    override val toolbarType: Screen get() = Screen.VIEWER

    override fun onActionSelected(view: View) {
    }
}
