/*
 * Robolectric tests that drive the faculty, exhibitor, sponsor-tier and floor-plan screens against
 * a local ConferenceServer, which all tests in the class share. Before each test the user and
 * update preferences are cleared, a sign hash is put back and Realm is emptied, so every list
 * comes from the server the system property points to. Helpers open screens, pump the main looper
 * until a condition holds and tap list rows. The intent a tap started is then handed to the
 * details screen, so navigation is exercised in sequence. Note and bookmark checks read what the
 * server recorded, not local state.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.details.ExhibitorDetailsActivity
import com.drareren.fenvebex.ctad2019.activities.details.FacultyDetailsActivity
import com.drareren.fenvebex.ctad2019.activities.details.ProgramDetailsActivity
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.repository.MusicRepository
import com.drareren.fenvebex.ctad2019.ui.adapters.ExhibitorAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.ExhibitorRow
import com.drareren.fenvebex.ctad2019.ui.adapters.ExhibitorSectionAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.FacultyAdapter2
import com.drareren.fenvebex.ctad2019.ui.adapters.ProgramAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.google.gson.Gson
import conference.server.ConferenceServer
import io.realm.Realm
import java.nio.file.Files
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PeopleScreensTest {
    companion object {
        /**
         * Created on first access, together with its temporary directory, and then shared by every
         * test of the class.
         */
        val server by lazy { ConferenceServer(0, Files.createTempDirectory("selfies")) }
    }

    private lateinit var repo: MusicRepository

    @Before
    fun setUp() {
        // Set before any screen or repository call in the test, so requests go to the local
        // server.
        System.setProperty("k4.api.base", server.baseUrl())
        val app = RuntimeEnvironment.getApplication() as K4App
        // The app component is used directly as the repository here.
        repo = app.appComponent
        // commit writes synchronously, so the cleared preferences and the restored sign hash are
        // in place before any screen opens.
        PreferenceStore.get(app).apply {
            getUserPrefs().edit().clear().commit()
            getUpdatePrefs().edit().clear().commit()
            put(PreferenceStore.UserPrefKey.SIGNHASH, "sh-1003-chloe")
        }
        // Removes rows a previous test stored, so lists must be loaded again from the server.
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
    }

    /**
     * Polls for up to 10 seconds of wall time, running queued main-looper work between checks and
     * sleeping 5 ms so background work can post its results; fails with "timed out" if the
     * condition never holds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertTrue("timed out", done())
    }

    /**
     * Turns a callback loader into a blocking call: only a SUCCESS update with data is kept and
     * other updates are ignored. A SUCCESS carrying null data waits out the timeout and fails.
     */
    private fun <T> load(start: ((Resource<T>) -> Unit) -> Unit): T {
        var data: T? = null
        start { if (it.status == ResourceStatus.SUCCESS) data = it.data }
        idleUntil { data != null }
        return data!!
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when this
     * returns.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup().get()

    // The next intent the app started, as the next screen receives it.
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Fires the keyboard's search action on the EditText inside the given search widget, as
     * pressing search on a device would.
     */
    private fun Activity.search(searchView: Int, text: String) {
        findViewById<View>(searchView).findViewById<EditText>(R.id.editTextSearch).apply {
            setText(text)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Taps the row of the item that matches in the screen's list; the intent it starts.
    private fun <T> Activity.tap(listId: Int, match: (T) -> Boolean): Intent {
        val list = findViewById<RecyclerView>(listId)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as ItemListAdapter<T, *>
        // Three is the full server list for both faculty and exhibitors, so a partly loaded list
        // is never tapped. If nothing matches, indexOfFirst gives -1, no view is found and the
        // wait times out.
        idleUntil { adapter.items.size == 3 && list.layoutManager!!.findViewByPosition(adapter.items.indexOfFirst(match)) != null }
        list.layoutManager!!.findViewByPosition(adapter.items.indexOfFirst(match))!!.performClick()
        return started()
    }

    private fun speaker(num: String): Intent {
        // Sessions are fetched and waited for first, so the details screen this tap leads to can
        // list the speaker's sessions.
        load(repo::refreshSessions)
        return open(FacultyActivity::class.java).tap<Speaker2>(R.id.recyclerViewFaculty) { it.fetchNum() == num }
    }

    private fun exhibitor(id: Int) = open(ExhibitorActivity::class.java).tap<Exhibitor>(R.id.recyclerViewExhibitor) { it.id == id }

    // The note dialog's text saved, then the bookmark button: both go to the server for this item.
    private fun Activity.noteAndBookmark(kind: String, id: String) {
        findViewById<View>(R.id.buttonNotes).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.editTextNoteContent).setText("Ask about $kind")
            findViewById<View>(R.id.buttonEvaluateSave).performClick()
        }
        // The note is confirmed on the server before the bookmark is pressed, so the two requests
        // are checked one at a time.
        idleUntil { server.posted("note").any { it[kind] == id && it["note"] == "Ask about $kind" } }
        findViewById<View>(R.id.buttonMyVisits).performClick()
        // Waits for both the server request and the activated button, so the screen must reflect
        // the bookmark as well as send it.
        idleUntil { server.posted("bookmark").any { it[kind] == id } && findViewById<View>(R.id.buttonMyVisits).isActivated }
    }

    @Test
    fun speakersAreSortedByLastNameAndSearched() {
        val activity = open(FacultyActivity::class.java)
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerViewFaculty).adapter as FacultyAdapter2
        idleUntil { adapter.items.size == 3 }
        // The server's three speakers come back ordered by last name.
        assertEquals(listOf("Duarte", "Lindqvist", "Raman"), adapter.items.map(Speaker2::fetchLastname))
        // A lowercase fragment narrows the list to one speaker, so the match ignores case.
        activity.search(R.id.searchViewFaculty, "lind")
        assertEquals(listOf("Lindqvist"), adapter.items.map(Speaker2::fetchLastname))
    }

    @Test
    fun speakerDetailsShowTheBioAndOpenTheirSessions() {
        // The intent the faculty row started is passed unchanged, as the details screen would
        // receive it.
        val activity = open(FacultyDetailsActivity::class.java, speaker("11"))
        assertEquals("Duarte, Ines", activity.text(R.id.textViewTitle))
        assertEquals("Neurologist, leads a prevention trial network.", activity.text(R.id.textViewShortBio))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewProgram)
        assertEquals(listOf("101", "201"), (list.adapter as ProgramAdapter).items.map(Session::id))
        // The second laid-out row is session 201, and its tap must carry that session under
        // "key-session".
        list.getChildAt(1).performClick()
        val next = started()
        assertEquals(ProgramDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("201", next.getParcelableExtra<Session>("key-session")!!.id)
    }

    @Test
    fun speakerNoteAndBookmarkReachTheServer() {
        open(FacultyDetailsActivity::class.java, speaker("12")).noteAndBookmark("faculty", "12")
    }

    @Test
    fun exhibitorsAreSearchedByFirm() {
        val activity = open(ExhibitorActivity::class.java)
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerViewExhibitor).adapter as ExhibitorAdapter
        idleUntil { adapter.items.size == 3 }
        activity.search(R.id.searchViewExhibitors, "blue")
        assertEquals(listOf("Bluefield Imaging"), adapter.items.map(Exhibitor::firm))
    }

    @Test
    fun exhibitorDetailsShowEachFieldAndTheStandOpensTheFloorPlan() {
        // Opened with the intent that tapping exhibitor 31 in the list started.
        val activity = open(ExhibitorDetailsActivity::class.java, exhibitor(31))
        assertEquals(
            listOf("Northwind Diagnostics", "Diagnostics", "A1", "https://northwind.example.com", "contact@northwind.example.com",
                "+33140000001", "12 rue des Lilas Paris France Martin", "Blood tests for early detection."),
            listOf(R.id.textViewFirm, R.id.textViewType, R.id.textViewStand, R.id.textViewWebsite, R.id.textViewEmail,
                R.id.textViewPhone, R.id.textViewAddress, R.id.textViewAbout).map { activity.text(it) })
        // The stand opens the floor plan, passing the coordinates and the firm as string extras.
        activity.findViewById<View>(R.id.textViewStand).performClick()
        val next = started()
        assertEquals(FloorPlanActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("150", "120", "Northwind Diagnostics"),
            listOf("key-location-x", "key-location-y", "key-title").map { next.getStringExtra(it) })
    }

    /**
     * Builds a details intent straight from JSON through Gson, so only the given fields are set
     * and no server data is involved.
     */
    private fun exhibitorScreen(json: String) = Intent(RuntimeEnvironment.getApplication(), ExhibitorDetailsActivity::class.java)
        .putExtra("key-exhibitor", Gson().fromJson(json, Exhibitor::class.java))

    @Test
    fun exhibitorAddressKeepsItsPercentSignAndLeavesOutMissingParts() {
        val activity = open(ExhibitorDetailsActivity::class.java,
            exhibitorScreen("""{"Id": 40, "Firm": "Acme", "ContactAddress": "100% rue Haute", "ContactCity": "Lyon"}"""))
        // "100% rue Haute" and "Lyon" are joined by a single space: the percent sign is kept as
        // text and the absent address parts add nothing.
        assertEquals("100% rue Haute Lyon", activity.text(R.id.textViewAddress))
    }

    @Test
    fun aSyncAfterANewIntentShowsTheNewExhibitor() {
        val screen = Robolectric.buildActivity(ExhibitorDetailsActivity::class.java, exhibitorScreen("""{"Id": 41, "Firm": "Acme"}""")).setup()
        // The screen's intent is replaced, so the sync refresh that follows has to read the new
        // exhibitor, not the first one.
        screen.newIntent(exhibitorScreen("""{"Id": 42, "Firm": "Globex"}"""))
        // sendBroadcastSync delivers on this thread before returning, so the assertion needs no
        // looper idling.
        LocalBroadcastManager.getInstance(screen.get()).sendBroadcastSync(Intent(SyncTarget.EXHIBITORS.getSyncKey()))
        assertEquals("Globex", screen.get().text(R.id.textViewFirm))
    }

    @Test
    fun aClosedScreenNoLongerAnswersConnectivityBroadcasts() {
        // Resets the toast count, sends a connectivity broadcast synchronously and returns how
        // many toasts it caused.
        val toasts = {
            ShadowToast.reset()
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(Intent("connectivity"))
            ShadowToast.shownToastCount()
        }
        val before = toasts()
        // Taken through its whole lifecycle to destroy. If its receiver stayed registered, the
        // second count would exceed the baseline.
        Robolectric.buildActivity(ExhibitorDetailsActivity::class.java, exhibitorScreen("""{"Id": 43, "Firm": "Initech"}""")).setup().pause().stop().destroy()
        assertEquals(before, toasts())
    }

    @Test
    fun exhibitorNoteAndBookmarkReachTheServer() {
        open(ExhibitorDetailsActivity::class.java, exhibitor(32)).noteAndBookmark("exhibitor", "32")
    }

    @Test
    fun exhibitorsAreListedUnderTheirSponsorTier() {
        val activity = open(ExhibitorHeaderActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewExhibitor)
        val adapter = list.adapter as ExhibitorSectionAdapter
        // The section list has no fixed size, so the test waits only for the first row.
        idleUntil { adapter.itemCount > 0 }
        // Each row as the list binds it: a header shows the tier, an exhibitor row its firm.
        val rows = (0 until adapter.itemCount).map { i ->
            val view = adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
            (view.findViewById<TextView>(R.id.textViewExhibitorFirm) ?: view as TextView).text.toString()
        }
        // Tiers without exhibitors still get a header, and the last bound row shows an empty
        // string.
        assertEquals(
            listOf("PARTENAIRE OR", "Northwind Diagnostics", "PARTENAIRE ARGENT", "Bluefield Imaging", "PARTENAIRE",
                "STAND TECH", "ASSOCIATION", "Trial Partners Network", ""),
            rows)
    }

    @Test
    fun anExhibitorRowWhoseFirmChangesIsRedrawn() {
        // No RecyclerView is attached, so only the diff reported to the observer is tested.
        val adapter = ExhibitorSectionAdapter()
        val changed = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { changed += start }
        })
        // The same header object goes into both lists, so only the exhibitor row can differ.
        val header = ExhibitorRow("PARTENAIRE OR", 0, "", "", "")
        adapter.submitList(listOf(header, ExhibitorRow("PARTENAIRE OR", 31, "Northwind", "", "A1")))
        // Same id 31 with a different firm: the diff should see the same item with changed
        // contents and report position 1 alone.
        adapter.submitList(listOf(header, ExhibitorRow("PARTENAIRE OR", 31, "Northwind Diagnostics", "", "A1")))
        // The diff result may arrive through the main looper, so the test waits for it.
        idleUntil { changed.isNotEmpty() }
        assertEquals(listOf(1), changed)
    }

    @Test
    fun floorPlanPlacesTheMarkerOnTheGivenLocation() {
        // Coordinates are strings, in the same form the exhibitor screen sends them.
        val intent = Intent(RuntimeEnvironment.getApplication(), FloorPlanActivity::class.java)
            .putExtra("key-location-x", "60").putExtra("key-location-y", "40")
        val activity = open(FloorPlanActivity::class.java, intent)
        val map = activity.findViewById<SubsamplingScaleImageView>(R.id.imageViewMap)
        val marker = activity.findViewById<View>(R.id.imageViewExhibitorLocation)
        // Frames are drawn as on a device: the map view takes its size there and the marker follows.
        val frame = Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888))
        // Each pass draws the whole window, so the map view gets its size and finishes loading.
        // The loop stops once the map is ready and the marker has moved off 0.
        idleUntil { activity.window.decorView.draw(frame); map.isReady && marker.x != 0f }
        assertEquals(View.VISIBLE, marker.visibility)
        // The marker's horizontal centre must sit on source point (60, 40) converted to view
        // coordinates, within 0.01 px.
        assertEquals(map.sourceToViewCoord(60f, 40f)!!.x, marker.x + marker.width / 2f, 0.01f)
    }
}
