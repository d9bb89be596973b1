package com.drareren.fenvebex.ctad2019.activities

import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.details.AbstractDetailsActivity
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.ui.adapters.AbstractAdapter
import conference.server.ConferenceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Files
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AbstractActivityTest {
    companion object {
        /**
         * Created on first access only, and then shared by every test in the class.
         */
        private val started by lazy { ConferenceServer(0, Files.createTempDirectory("selfies")) }
        /**
         * Each access sets k4.api.base again, overwriting a value another class's server may have
         * left.
         */
        val server: ConferenceServer get() = started.also { System.setProperty("k4.api.base", it.baseUrl()) }
    }

    private lateinit var pref: PreferenceStore

    @Before
    fun setUp() {
        // Evaluated only for the getter's effect: starting the server and pointing k4.api.base at
        // it.
        server
        val app = RuntimeEnvironment.getApplication() as K4App
        pref = PreferenceStore.PreferenceStoreFactory.get(app)
        // commit() clears synchronously, including any SIGNHASH an earlier test stored.
        pref.getUserPrefs().edit().clear().commit()
        pref.getUpdatePrefs().edit().clear().commit()
        app.appComponent.clearCache()
    }

    /**
     * Each round runs main-looper tasks due in the next 300 ms of looper time, then sleeps 5 ms so
     * background work can post. After 10 s of real time it stops and fails with "timed out".
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue("timed out", done())
    }

    private fun start(): AbstractActivity {
        val activity = Robolectric.buildActivity(AbstractActivity::class.java).setup().get()
        // Three is the size of the server's list, so returning means loading has finished.
        idleUntil { shown(activity).size == 3 }
        return activity
    }

    /**
     * Reads the adapter's items, not the attached rows, so off-screen items count too.
     */
    private fun shown(activity: AbstractActivity) =
        (activity.findViewById<RecyclerView>(R.id.recyclerViewAbstract).adapter as AbstractAdapter).items.map { it.number }

    private fun child(parent: View, list: Int, text: String): View {
        val recycler = parent.findViewById<RecyclerView>(list)
        // Every attached child is cast to TextView, so rows must be TextViews; CheckBox rows
        // qualify.
        val find = { (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { (it as TextView).text == text } }
        idleUntil { find() != null }
        return find()!!
    }

    /**
     * Picks a category row, waits for the item selector to show, ticks the choice or unselects all
     * when it is null, then saves.
     */
    private fun filter(activity: AbstractActivity, category: String, choice: String?) {
        child(activity.findViewById(R.id.categorySelectorViewAbstract), R.id.recyclerViewCategories, category).performClick()
        idleUntil { activity.findViewById<View>(R.id.listItemSelectorViewAbstract).isShown }
        val selector = activity.findViewById<View>(R.id.listItemSelectorViewAbstract)
        if (choice != null) (child(selector, R.id.recyclerViewListItems, choice) as CheckBox).performClick()
        else selector.findViewById<Button>(R.id.buttonUnSelectAllListItems).performClick()
        selector.findViewById<Button>(R.id.buttonSaveListItems).performClick()
    }

    private fun openDetails(): AbstractDetailsActivity {
        val list = start()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerViewAbstract)
        // Child 1 is the second row, which is P01 in the order O01, P01, P02.
        rows.getChildAt(1).performClick()
        val intent = shadowOf(list).nextStartedActivity
        // The Presentation under "key-abstractId" confirms which row was clicked; the same intent
        // then builds the details screen.
        assertEquals("P01", intent.getParcelableExtra<Presentation>("key-abstractId")!!.number)
        return Robolectric.buildActivity(AbstractDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun listsTheAbstractsFromTheServer() {
        val activity = start()
        assertEquals(listOf("O01", "P01", "P02"), shown(activity))
        val row = activity.findViewById<RecyclerView>(R.id.recyclerViewAbstract).getChildAt(1)
        assertEquals("P01 - A plasma marker panel for early diagnosis", row.findViewById<TextView>(R.id.textViewAbstractTitle).text.toString())
        // The second line of a row shows a name in upper case.
        assertEquals("LEA FONTAINE", row.findViewById<TextView>(R.id.textViewAbstractTypeTheme).text.toString())
    }

    @Test
    fun aTypeAThemeAndASubThemeEachNarrowTheListAndClearAgain() {
        val activity = start()
        // Filtering and searching both start from buttonSearch.
        activity.findViewById<View>(R.id.buttonSearch).performClick()
        // Each filter is cleared back to three rows before the next, so every narrowing is
        // measured alone. For example, Theme "Clinical trials" keeps O01 and P02.
        for ((category, choice, expected) in listOf(
            Triple("Type", "Original research", listOf("P01")),
            Triple("Theme", "Clinical trials", listOf("O01", "P02")),
            Triple("Sub-theme", "Adaptive designs", listOf("O01")))) {
            filter(activity, category, choice)
            idleUntil { shown(activity) == expected }
            filter(activity, category, null)
            idleUntil { shown(activity).size == 3 }
        }
    }

    @Test
    fun searchFindsAnAbstractByItsCoAuthorsNameAndIgnoresTheAccentsOfTheQuery() {
        val activity = start()
        activity.findViewById<View>(R.id.buttonSearch).performClick()
        // "novak" matches a co-author of P02. "intérim" must match O01 despite its accent.
        for ((query, expected) in listOf("novak" to "P02", "intérim" to "O01")) {
            activity.findViewById<EditText>(R.id.editTextSearch).run {
                setText(query)
                onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            }
            // Asserted right after the editor action with no idling, so the search has to apply on
            // the calling thread.
            assertEquals(listOf(expected), shown(activity))
        }
    }

    @Test
    fun detailsPageShowsTitleAuthorsAndBody() {
        val details = openDetails()
        val webView = details.findViewById<WebView>(R.id.webView)
        // The shadow records the last loadDataWithBaseURL call; waiting for it means the page has
        // been built.
        idleUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        // Passing the html as the message prints the whole page when a fragment is missing.
        assertTrue(html, html.contains("<span class='title'>A plasma marker panel for early diagnosis</span>"))
        assertTrue(html, html.contains("L. Fontaine <sup>1</sup>, M. Tanaka <sup>2</sup>"))
        assertTrue(html, html.contains("<p class='name'>Background</p><p class='content'>Plasma markers may find disease early.</p>"))
    }

    @Test
    fun bookmarkAndNoteReachTheServer() {
        // A stored SIGNHASH makes the bookmark and note go out for a signed-in user.
        pref.put(PreferenceStore.UserPrefKey.SIGNHASH, "sh-1003-chloe")
        val details = openDetails()
        val bookmark = details.findViewById<Button>(R.id.buttonMyVisits)
        bookmark.performClick()
        idleUntil { server.posted("bookmark").any { it["abstract"] == "401" } }
        // Checked after the post arrives, when the button should already show the bookmark.
        assertTrue(bookmark.isActivated)

        details.findViewById<Button>(R.id.buttonNotes).performClick()
        // Pressing buttonNotes opens a dialog, which the shadow hands back as the latest one.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.editTextNoteContent).setText("Ask about PET")
        dialog.findViewById<View>(R.id.buttonEvaluateSave).performClick()
        idleUntil { server.posted("note").any { it["abstract"] == "401" && it["note"] == "Ask about PET" } }
    }
}
