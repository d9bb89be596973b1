/*
 * Shows one presentation's details as an HTML page in a WebView, with toolbar buttons to toggle
 * its synced flag and edit its note. At start the presentation is read from the intent, and
 * setupToolbar sets the button states, attaches listeners and loads the page. Each repository
 * update calls setupToolbar again with the returned presentation, so the buttons and the page are
 * rebuilt from the latest data. The page combines the loaded profile's area names with the
 * presentation's area values and with looked-up authors, type and theme labels.
 */
package com.drareren.fenvebex.ctad2019.activities.details

import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.widget.AppCompatButton
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.AppDialogs
import com.drareren.fenvebex.ctad2019.data.helpers.CitationHtmlBuilder
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget

class AbstractDetailsActivity : BaseToolbarActivity() {

    /**
     * Opens the note dialog for the presentation it holds and saves the entered text through
     * updateAbstract.
     */
    private class NotesClickListener(
        private val activity: AbstractDetailsActivity,
        private val presentation: Presentation
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            AppDialogs.instance.showNoteDialog(activity, presentation.title, presentation.subtitle) { newNote ->
                activity.updateAbstract(presentation.identifier, note = newNote)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_abstract_details

    override val toolbarType: Screen
        get() = Screen.VIEWER

    override val syncServices: Array<SyncTarget>
        get() = arrayOf(SyncTarget.ABSTRACTS)

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)
        // The Presentation arrives as a parcelable under this key and is handed to setupToolbar,
        // which takes a non-null value.
        val presentation = intent.extras.getParcelable<Presentation>("key-abstractId")
        setupToolbar(presentation)
    }

    override fun onActionSelected(view: View) {
    }

    /**
     * Runs at start and after every update; setOnClickListener replaces the earlier listeners, so
     * handlers never pile up.
     */
    private fun setupToolbar(presentation: Presentation) {
        findViewById<AppCompatButton>(R.id.buttonMyVisits).run {
            isActivated = presentation.isSynced
        }
        findViewById<AppCompatButton>(R.id.buttonNotes).run {
            isActivated = presentation.hasNote()
        }
        // Sends the opposite of the button's current state, which was just set from isSynced: an
        // activated button sends isFavorite = false.
        findViewById<AppCompatButton>(R.id.buttonMyVisits).setOnClickListener {
            val albumId = presentation.identifier
            updateAbstract(albumId, isFavorite = !findViewById<AppCompatButton>(R.id.buttonMyVisits).isActivated)
        }
        findViewById<AppCompatButton>(R.id.buttonNotes).setOnClickListener(NotesClickListener(this, presentation))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshWebViewer).setOnRefreshListener {
            loadWebView(true, presentation)
        }
        loadWebView(false, presentation)
    }

    /**
     * Each caller sets just one optional argument and leaves the others null; the callback redraws
     * the toolbar and page from the presentation the repository returns.
     */
    private fun updateAbstract(albumId: Int?, isFavorite: Boolean? = null,
                               note: String? = null, readingDate: Int? = null,
                               readingTime: String? = null) {
        repository.updateAbstract(albumId, isFavorite, note, readingDate, readingTime) { presentation ->
            setupToolbar(presentation)
        }
    }

    private fun loadWebView(isSwipe: Boolean, presentation: Presentation) {
        val webView = findViewById<WebView>(R.id.webView)
        // The spinner turns on whenever a resource starts loading and off when the page finishes,
        // so a load without a swipe shows it too.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshWebViewer).isRefreshing = false
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshWebViewer).isRefreshing = true
            }
        }
        // isSwipe only goes to loadProfile; the page is built only when the result carries data,
        // otherwise nothing is loaded.
        repository.loadProfile(isSwipe) {
            it.data?.let { profile ->
                val authors = presentation.coAuthors
                        ?.run { map { at -> at.idValue } }
                        ?.run { repository.findByIds(*toTypedArray()) }
                // Items alternate name and value for ten areas: index 2i is profile name i+1 and
                // index 2i+1 is the matching presentation area.
                val areas = arrayOf(
                        profile.areaName1Value, presentation.area1,
                        profile.areaName2Value, presentation.area2,
                        profile.areaName3Value, presentation.area3,
                        profile.areaName4Value, presentation.area4,
                        profile.areaName5Value, presentation.area5,
                        profile.areaName6Value, presentation.area6,
                        profile.areaName7Value, presentation.area7,
                        profile.areaName8Value, presentation.area8,
                        profile.areaName9Value, presentation.area9,
                        profile.areaName10Value, presentation.area10
                )
                // authors stays null when the presentation has no coAuthors; the type and theme
                // labels are null when their lookup finds nothing.
                val html = CitationHtmlBuilder().run {
                    setNumber(presentation.number)
                    setTitle(presentation.title)
                    setAuthors(authors)
                    setType(repository.findById(presentation.type)?.readLabel())
                    setTheme(repository.getTheme(presentation.theme)?.readLabel())
                    setAreas(areas)
                    build()
                }
                // Loads the built string as UTF-8 HTML with no base URL or history URL.
                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
        }
    }
}
