/*
 * Drives the home screen's search box. Three typed characters fill the suggestion list with a
 * header row per kind followed by its matches, and two characters fold the panel. Tapping a match
 * opens its details, and the keyboard search action opens the full results screen. Store.fill runs
 * first so the local store has rows to match.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.activities.details.FacultyDetailsActivity
import com.drareren.fenvebex.ctad2019.model.Speaker2
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SearchSuggestionsTest {
    private val server = Screens.server()

    @After
    fun stop() = server.stop()

    @Test
    fun fromThreeCharactersSuggestionsComeGroupedByKindAndOpenTheirDetails() {
        Store.fill()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val box = home.findViewById<EditText>(R.id.editTextSearch)
        val panel = home.findViewById<ExpandableLayout>(R.id.expandableLayoutSearchSuggestions)
        // rows idles the main looper before reading, so suggestions posted after setText are
        // present. It reads only attached child views.
        val rows = {
            ShadowLooper.idleMainLooper()
            val list = home.findViewById<RecyclerView>(R.id.recyclerViewSearchSuggestions)
            (0 until list.childCount).map { list.getChildAt(it) as TextView }
        }

        box.setText("mar")
        // Header rows ("Programme", "Faculty") sit in the same list as the matches, so index 3 is
        // the speaker row.
        assertEquals(listOf("Programme", "Blood biomarkers in early diagnosis", "Faculty", "Lindqvist, Marcus"), rows().map { it.text.toString() })

        box.setText("ma")
        // Below three characters the panel folds.
        assertFalse(panel.isExpanded)
        // Only the adapter's blank header is left, in the folded panel.
        assertEquals(1, home.findViewById<RecyclerView>(R.id.recyclerViewSearchSuggestions).adapter!!.itemCount)

        // Typing "mar" again refills the list so rows()[3] is the speaker row once more.
        box.setText("mar")
        rows()[3].performClick()
        val details = shadowOf(home).nextStartedActivity
        assertEquals(FacultyDetailsActivity::class.java.name, details.component?.className)
        // The speaker is handed over as a Parcelable under key-faculty, and its fetchNum()
        // survives the trip.
        assertEquals("12", details.getParcelableExtra<Speaker2>("key-faculty")!!.fetchNum())

        // IME_ACTION_SEARCH stands for the keyboard's search key, and the keyword is passed on as
        // typed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = shadowOf(home).nextStartedActivity
        assertEquals(SearchResultsActivity::class.java.name, results.component?.className)
        assertEquals("mar", results.getStringExtra("key-keyword"))
    }
}
