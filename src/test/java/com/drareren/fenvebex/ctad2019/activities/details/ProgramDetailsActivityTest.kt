/*
 * Checks the session details screen for session 101. open() loads sessions from the local server
 * through the repository and hands session 101 to the activity the way the programme list would.
 * The tests then read the shown fields and drive the bookmark, note, rating and question dialogs.
 * They check both the local Realm copy and what the server recorded. idleUntil steps the main
 * looper in 20 ms slices so repository callbacks and posted UI work run while the test waits.
 */
package com.drareren.fenvebex.ctad2019.activities.details

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.api.model.MyVisitsResponse
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import com.drareren.fenvebex.ctad2019.repository.MusicRepository
import conference.server.ConferenceServer
import io.realm.Realm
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
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProgramDetailsActivityTest {
    companion object {
        /**
         * One lazily built server for the whole class, with a temporary directory for uploads. It
         * is not stopped here.
         */
        val server by lazy { ConferenceServer(0, Files.createTempDirectory("uploads")) }
    }

    private lateinit var repo: MusicRepository
    private lateinit var activity: ProgramDetailsActivity

    private fun idleUntil(done: () -> Boolean) {
        // The wait gives up after 10 s without failing, so a timeout shows up as the next
        // assertion or !! failing.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Moves the looper's clock 20 ms and runs what falls due, then sleeps 5 ms of real
            // time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    // Session 101 as the programme list hands it over, after the sessions came from the server.
    @Before
    fun open() {
        // Must be set before any request, so the app's client talks to this server.
        System.setProperty("k4.api.base", server.baseUrl())
        val app = RuntimeEnvironment.getApplication() as K4App
        repo = app.appComponent
        // Clearing the cache stops data left by an earlier test from satisfying this load.
        repo.clearCache()
        // Requests made on the user's behalf carry this sign hash.
        PreferenceStore.get(app).put(UserPrefKey.SIGNHASH, "sh-1003-chloe")
        var sessions: List<Session>? = null
        // Only a SUCCESS answer sets sessions. A failure leaves it null, and after the 10 s wait
        // the !! below throws.
        repo.refreshSessions { if (it.status == ResourceStatus.SUCCESS) sessions = it.data }
        idleUntil { sessions != null }
        val intent = Intent(app, ProgramDetailsActivity::class.java).putExtra("key-title", "Session")
            .putExtra("key-session", sessions!!.single { it.id == "101" })
        activity = Robolectric.buildActivity(ProgramDetailsActivity::class.java, intent).setup().get()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * A getter, so every read looks the list up again.
     */
    private val presentations get() = activity.findViewById<RecyclerView>(R.id.recyclerViewPresentation)

    /**
     * Queries Realm on each call, so values written after the clicks are seen.
     */
    private fun stored() = Realm.getDefaultInstance().where(Session::class.java).equalTo("id", "101").findFirst()!!

    /**
     * Keeps only the server's records of this kind whose id is "101".
     */
    private fun posted(kind: String) = server.posted(kind).filter { it["id"] == "101" }

    @Test
    fun detailsShowTheSessionsDateTimeRoomSummaryAndPresentations() {
        assertEquals("Opening keynote: ten years of prevention trials", text(R.id.textViewTitle))
        // Dates show as two-digit day, full month name and year, and times as start - end.
        assertEquals("04 December 2019", text(R.id.textViewDate))
        assertEquals("09:00 - 10:00", text(R.id.textViewTime))
        assertEquals("Hall A", text(R.id.textViewRoom))
        assertEquals("Where prevention trials stand and what comes next.", text(R.id.textViewDetails))
        // The presentation rows arrive after setup, so the test waits for both.
        idleUntil { presentations.childCount == 2 }
        assertEquals(listOf("Lessons from a decade of prevention", "The road ahead"),
            (0 until presentations.childCount).map { presentations.getChildAt(it).findViewById<TextView>(R.id.textViewTitle).text.toString() })
    }

    @Test
    fun bookmarkNoteAndRatingAreKeptLocallyAndReachTheServer() {
        // Each action posts to the server, and the wait checks for a recorded request of that kind
        // before moving on.
        activity.findViewById<View>(R.id.buttonMyVisits).performClick()
        idleUntil { posted("bookmark").isNotEmpty() }

        activity.findViewById<View>(R.id.buttonNotes).performClick()
        // getLatestDialog() is the note dialog just opened. Its save button shares the id
        // buttonEvaluateSave with the rating dialog.
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.editTextNoteContent).setText("Ask about ARIA")
            findViewById<View>(R.id.buttonEvaluateSave).performClick()
        }
        idleUntil { posted("note").isNotEmpty() }

        activity.findViewById<View>(R.id.buttonEvaluate).performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<RatingBar>(R.id.ratingBarEvaluate).rating = 4f
            findViewById<EditText>(R.id.editTextEvaluateComment).setText("Clear and useful")
            findViewById<View>(R.id.buttonEvaluateSave).performClick()
        }
        idleUntil { posted("feedback").isNotEmpty() }

        // Locally, the note text is kept in label, the rating in position and the comment in
        // notes.
        assertTrue(stored().bookmarked)
        assertEquals("Ask about ARIA", stored().label)
        assertEquals(4, stored().position)
        assertEquals("Clear and useful", stored().notes)
        assertTrue(activity.findViewById<View>(R.id.buttonMyVisits).isActivated)
        var visits: MyVisitsResponse? = null
        repo.fetchMyVisits { visits = it.data }
        idleUntil { visits != null }
        // On the server side the note comes back under notes, with 101 as a number.
        assertEquals("Ask about ARIA", visits!!.sessions.single { it.id == 101 }.notes)
        // The rating is sent as the string "4" under number, and the comment under subject.
        assertEquals(listOf("4" to "Clear and useful"), posted("feedback").map { it["number"] to it["subject"] })
    }

    @Test
    fun anEmptyQuestionIsRefusedAndAWrittenOneIsSent() {
        idleUntil { presentations.childCount == 2 }
        presentations.getChildAt(0).findViewById<View>(R.id.buttonAskQuestion).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val question = dialog.findViewById<EditText>(R.id.editTextQuestion)
        // Sending with an empty field sets the EditText error and leaves the dialog open.
        dialog.findViewById<View>(R.id.buttonSendQuestion).performClick()
        assertEquals("This field is required.", question.error.toString())

        question.setText("Which endpoints held up?")
        dialog.findViewById<View>(R.id.buttonSendQuestion).performClick()
        // A written question closes the dialog once sent.
        idleUntil { !dialog.isShowing }
        // The first presentation's id 1001 travels as intervention.
        assertEquals(listOf("1001" to "Which endpoints held up?"),
            server.posted("question").map { it["intervention"] to it["question"] })
    }
}
