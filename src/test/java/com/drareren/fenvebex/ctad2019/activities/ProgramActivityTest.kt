/*
 * Robolectric tests of the programme screen against a shared local ConferenceServer: day tabs, the
 * search and filter bar, the calendar view and the view of running sessions. Before each test the
 * app cache is cleared and ProgramActivity is opened with a title extra. The @After step puts back
 * the Joda clock that some tests fix. Waiting advances the main looper in 20 ms steps so posted
 * work and layout run. Views are switched through the action-bar menu dialog, where index 1
 * selects the calendar and index 2 the running-sessions view.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.schedule.pages.ProgramCalendarFragment as DayPage
import com.drareren.fenvebex.ctad2019.schedule.pages.ProgramPageFragment
import com.drareren.fenvebex.ctad2019.ui.adapters.ProgramAdapter
import com.drareren.fenvebex.ctad2019.ui.widgets.CalendarView
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import conference.server.ConferenceServer
import io.realm.Realm
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.time.Duration

// Tall enough for the footer banner (the stand-in's square image fills the width) and the pages above it.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class ProgramActivityTest {
    companion object {
        /**
         * Created on first access and shared by every test of the class.
         */
        val server by lazy { ConferenceServer(0, Files.createTempDirectory("uploads")) }
    }

    private lateinit var controller: ActivityController<ProgramActivity>
    private val activity get() = controller.get()

    @Before
    fun start() {
        System.setProperty("k4.api.base", server.baseUrl())
        (RuntimeEnvironment.getApplication() as K4App).appComponent.clearCache()
        val intent = Intent(RuntimeEnvironment.getApplication(), ProgramActivity::class.java).putExtra("key-title", "Programme")
        controller = Robolectric.buildActivity(ProgramActivity::class.java, intent).setup()
    }

    @After
    fun resetClock() = DateTimeUtils.setCurrentMillisSystem()

    /**
     * Unlike an asserting wait, a timeout here passes silently and the caller's assertion reports
     * it. One more frame always runs, so the final state is laid out.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            frame()
            Thread.sleep(5)
        }
        frame()
    }

    // Runs what is due and the next frame, so new views get laid out.
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Switching views replaces this fragment, so it is looked up fresh on each access.
     */
    private val shown: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /**
     * Each title holds the date and, on a second line, the number of sessions that day, as in "04
     * Dec\n(3)".
     */
    private fun tabTitles() = activity.findViewById<ViewPager>(R.id.viewPagerPrograms).adapter!!.let { a -> (0 until a.count).map { a.getPageTitle(it).toString() } }

    // The session titles of each day page on screen.
    private fun pages() = shown.childFragmentManager.fragments.filterIsInstance<ProgramPageFragment>().filter { it.view != null }
        .map { (it.view!!.findViewById<RecyclerView>(R.id.listRecyclerView).adapter as ProgramAdapter).items.map { s -> s.title } }.toSet()

    private fun chooseView(which: Int) {
        // Opens the view-choice dialog, and the item at index which is then clicked.
        activity.onActionSelected(activity.findViewById(R.id.imageViewActionBarProgramMenu))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView.getChildAt(which), which, which.toLong())
        frame()
    }

    @Test
    fun programmeShowsOneTabPerDayWithThatDaysSessions() {
        idleUntil { activity.findViewById<ViewPager>(R.id.viewPagerPrograms)?.adapter?.count == 2 }
        // Two days: three sessions on the first and two on the second.
        assertEquals(listOf("04 Dec\n(3)", "05 Dec\n(2)"), tabTitles())
        assertEquals(setOf(
            listOf("Opening keynote: ten years of prevention trials", "Blood biomarkers in early diagnosis", "Imaging endpoints"),
            listOf("Adaptive trial designs", "Closing session and awards")
        ), pages())
    }

    // Taps the first row of a list whose text is [text].
    private fun tapRow(list: RecyclerView, text: String) {
        // Waits until a row with that text is laid out, and fails on first() if none appears.
        idleUntil { (0 until list.childCount).any { (list.getChildAt(it) as TextView).text == text } }
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == text }.performClick()
        // Half a second of looper time lets delayed work posted by the tap finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun searchAndRoomFilterNarrowTheTabs() {
        idleUntil { tabTitles().size == 2 }
        val search = activity.findViewById<EditText>(R.id.editTextSearch)
        // "imaging" keeps two day-one sessions, one without the word in its title, so search looks
        // beyond titles. The day-two tab disappears.
        search.setText("imaging")
        frame()
        assertEquals(listOf("04 Dec\n(2)"), tabTitles())
        assertEquals(setOf(listOf("Blood biomarkers in early diagnosis", "Imaging endpoints")), pages())

        search.setText("")
        // Focus is given to the search field before a filter list opens.
        search.requestFocus()
        tapRow(activity.findViewById(R.id.recyclerViewFilterButtons), "Room")
        tapRow(activity.findViewById(R.id.recyclerViewFilterItems), "Hall B")
        activity.findViewById<View>(R.id.buttonSetFilters).performClick()
        frame()
        // Hall B holds one session each day, so both tabs return with a count of one.
        assertEquals(listOf("04 Dec\n(1)", "05 Dec\n(1)"), tabTitles())
        assertEquals(setOf(listOf("Blood biomarkers in early diagnosis"), listOf("Adaptive trial designs")), pages())
    }

    @Test
    fun closingAFilterListLeavesTheSearchFieldEditable() {
        idleUntil { tabTitles().size == 2 }
        val search = activity.findViewById<EditText>(R.id.editTextSearch)
        val types = activity.findViewById<RecyclerView>(R.id.recyclerViewFilterButtons)
        search.requestFocus()
        tapRow(types, "Room")
        // While a filter list is open the search field is disabled, and closing the list must
        // enable it again.
        assertFalse(search.isEnabled)
        tapRow(types, "Room")
        assertTrue(search.isEnabled)
    }

    @Test
    fun searchFiltersSurviveAParcelAndTheBarMatchesTypesByField() {
        val room = SearchView.Filter("Hall Broom", SearchView.Filter.Type("room", "Room"), "Hall B", true)
        // The second filter has a null type and the default selection. Both must read back equal
        // to what was written.
        for (filter in listOf(room, SearchView.Filter("x", null, "x"))) {
            val parcel = Parcel.obtain().apply { writeParcelable(filter, 0); setDataPosition(0) }
            assertEquals(filter, parcel.readParcelable<SearchView.Filter>(SearchView.Filter::class.java.classLoader))
        }
        // Each filter carries its own copy of its type.
        val filters = listOf(room.copy(id = "a", type = room.type!!.copy(), name = "Hall A", isSelected = false), room,
            SearchView.Filter("t", SearchView.Filter.Type("tag", "Tag"), "Imaging", true))
        // Filters 1 and 2 have equal but separate Room type objects, and a third filter has a Tag
        // type.
        val view = SearchView(activity).apply { setFilters(filters) }
        // After applying twice, the Room type must still be active, so types are matched by their
        // fields, not by object identity.
        repeat(2) { view.findViewById<View>(R.id.buttonSetFilters).performClick() }
        assertTrue((view.findViewById<RecyclerView>(R.id.recyclerViewFilterButtons).adapter as SearchView.FilterTypeAdapter).items[0].isActive)

        view.findViewById<View>(R.id.buttonCancel).performClick()
        // Cancel deselects every filter, changing the caller's own objects in place.
        assertEquals(listOf(false, false, false), filters.map { it.isSelected })
    }

    @Test
    fun calendarHasAPagePerDayAndPlacesEachSessionAtItsHourInItsRoom() {
        idleUntil { tabTitles().size == 2 }
        chooseView(1)
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerCalendar)
        idleUntil { pager.adapter?.count == 2 }
        assertEquals(listOf("04 Dec", "05 Dec"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })

        // Day one runs 09:00 to 15:59 in rooms Hall A, Hall B, Room 3: tap Room 3 at 14:30, then at 10:30.
        val calendar = shown.childFragmentManager.fragments.filterIsInstance<DayPage>()
            .single { it.view != null && it.arguments!!.getParcelableArrayList<Session>("Session")!![0].date == "2019-12-04" }.view!!.findViewById<CalendarView>(R.id.calendarViewProgram)
        // The room-header band is 48 dp and the top band 32 dp, converted to pixels.
        val header = 48 * calendar.resources.displayMetrics.density
        val top = 32 * calendar.resources.displayMetrics.density
        fun tap(hour: Float): String? {
            // 2.5 of 3 room columns past the header gives the middle of the third column.
            val x = header + 2.5f * (calendar.width - header) / 3
            // Seven hours from 9:00 share the grid height, so 14.5 lands 5.5/7 of the way down.
            val y = top + (hour - 9) * (calendar.height - top) / 7
            val now = SystemClock.uptimeMillis()
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
            // Null when the tap started no activity.
            return shadowOf(activity).nextStartedActivity?.getParcelableExtra<Session>("key-session")?.id
        }
        // Room 3 has session 103 at 14:30 and nothing at 10:30.
        assertEquals("103", tap(14.5f))
        assertNull(tap(10.5f))
    }

    @Test
    fun nowListsRunningSessionsAndTheRestOfTodaysUpcomingOnes() {
        // Fixes Joda time at 10:45 on the first day, which the view reads as now.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2019, 12, 4, 10, 45).millis)
        chooseView(2)
        fun titles(id: Int) = (activity.findViewById<RecyclerView>(id).adapter as ProgramAdapter).items.map { it.title }
        idleUntil { titles(R.id.recyclerViewCurrentEvents).isNotEmpty() }
        // One session is running at 10:45, and the upcoming list holds the rest of that day only.
        assertEquals(listOf("Blood biomarkers in early diagnosis"), titles(R.id.recyclerViewCurrentEvents))
        assertEquals(listOf("Imaging endpoints"), titles(R.id.recyclerViewUpcomingEvents))
    }

    // Same session objects come back from the store, so only the refresh notifier redraws a renamed row.
    @Test
    fun nowRedrawsARenamedSessionWhenTheProgrammeReloads() {
        DateTimeUtils.setCurrentMillisFixed(DateTime(2019, 12, 4, 10, 45).millis)
        chooseView(2)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewCurrentEvents)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textViewTitle).text.toString() }
        idleUntil { rows().isNotEmpty() }
        // The title is changed directly in Realm, outside the screen.
        Realm.getDefaultInstance().executeTransaction {
            it.where(Session::class.java).equalTo("title", "Blood biomarkers in early diagnosis").findFirst()!!.title = "Blood biomarkers, updated"
        }
        // Pausing and resuming reloads the programme, which must redraw the existing row.
        controller.pause().resume()
        frame()
        assertEquals(listOf("Blood biomarkers, updated"), rows())
    }
}
