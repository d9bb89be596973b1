/*
 * Tests the home screen: the tile grid, the banner links, the login gate on tiles, logout and a
 * full sync after signing in again. home() builds MainActivity and waits for the first table row,
 * because the tiles are added after setup. signIn stores user 1001 and its sign hash through the
 * pref field, which the tests also read back. populateRows, countRows and updateTableHeight are
 * called directly with settings parsed from JSON. This covers layouts the server's settings do not
 * produce.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.model.AppSettings
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.services.sync.MainSyncService
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = Screens.server()
    private val pref = PreferenceStore.get(RuntimeEnvironment.getApplication())

    @After
    fun stop() = server.stop()

    /**
     * The wait returns once the first row exists, so callers can look up tiles at once.
     */
    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { home ->
        Screens.idleUntil { home.findViewById<TableLayout>(R.id.tableLayoutHome).childCount > 0 }
    }

    private fun signIn() = pref.saveUser(1001, "Ada", "Moreau", null, null, "sh-1001-ada", null)

    @Test
    fun eachTileOpensItsScreen() {
        signIn()
        var documents = false
        (RuntimeEnvironment.getApplication() as K4App).appComponent.syncFiles { documents = it.data?.files?.size == 2 }
        Screens.idleUntil { documents }
        val home = home()
        val opened = Screens.tiles(home.findViewById(R.id.tableLayoutHome)).mapValues { (_, tile) ->
            tile.performClick()
            // Intents for outside pages have no component. They fall back to their action, which
            // is why Register maps to ACTION_VIEW.
            shadowOf(home).nextStartedActivity.let { it.component?.shortClassName ?: it.action }
        }
        assertEquals(mapOf("Programme" to ".activities.ProgramActivity", "Speakers" to ".activities.FacultyActivity",
            "My agenda" to ".activities.MyVisitsActivity", "Exhibitors" to ".activities.ExhibitorActivity",
            "Abstracts" to ".activities.AbstractActivity", "Floor plan" to ".activities.FloorPlanActivity",
            "Documents" to ".activities.DocumentListActivity", "Scan a code" to ".activities.QRReaderActivity",
            "Selfie" to ".activities.CameraActivity", "Networking" to ".activities.NetworkingActivity",
            "Practical information" to ".activities.WebViewerActivity", "Register" to Intent.ACTION_VIEW), opened)
    }

    @Test
    fun homeBannersOpenTheirPageWithTheSignHash() {
        signIn()
        val home = home()
        val pages = listOf(R.id.imageViewHomeTop, R.id.imageViewHomeBottom).map {
            home.findViewById<View>(it).performClick()
            shadowOf(home).nextStartedActivity.data!!
        }
        // The paths show which page each banner opens. The mobilehash parameter carries the stored
        // sign hash.
        assertEquals(listOf("/pages/practical-information.html", "/pages/register.html"), pages.map { it.path })
        assertEquals(listOf("sh-1001-ada", "sh-1001-ada"), pages.map { it.getQueryParameter("mobilehash") })
        // Opening each URL checks that the test server actually serves both pages with status 200.
        assertEquals(listOf(200, 200), pages.map { (URL(it.toString()).openConnection() as HttpURLConnection).responseCode })
    }

    private fun settings(json: String) = Gson().fromJson(json, AppSettings::class.java)

    @Test
    fun wideTilesThatOverrunTheColumnsEndTheirRowAndAreNotRepeated() {
        val home = home()
        // Three tiles each span 2 of 3 columns. T1 fills columns 0 and 1, and T2 starts at column
        // 2, overruns and ends the first row. T3 sits alone in the second row. The result is [2,
        // 1] children, with no tile placed twice.
        val wide = settings("""{"Columns": 3, "Menu": [${(1..3).joinToString { """{"Order": $it, "Label": "T$it", "ColumnsColspan": 2}""" }}]}""")
        home.populateRows(wide, home.countRows(wide))
        val table = home.findViewById<TableLayout>(R.id.tableLayoutHome)
        assertEquals(listOf(2, 1), (0 until table.childCount).map { (table.getChildAt(it) as ViewGroup).childCount })
    }

    @Test
    fun tableHeightCopesWithNoRowsAndAShortScreen() {
        val home = home()
        val table = home.findViewById<TableLayout>(R.id.tableLayoutHome)
        // Zero rows must give height 0, and the call (3, 60) must give 180.
        home.updateTableHeight(0, 400)
        assertEquals(0, table.layoutParams.height)
        home.updateTableHeight(3, 60)
        assertEquals(180, table.layoutParams.height)
    }

    @Test
    fun emptyTopColoursInTheSettingsKeepTheDefaultColours() {
        // The settings are stored before the home opens, so the screen reads empty colour strings.
        // It must still build the same 12 tiles listed in eachTileOpensItsScreen.
        Realm.getDefaultInstance().executeTransaction {
            it.copyToRealmOrUpdate(settings("""{"Columns": 2, "TopBackgroundColor": "", "TopForegroundColor": "", "Menu": []}"""))
        }
        assertEquals(12, Screens.tiles(home().findViewById(R.id.tableLayoutHome)).size)
    }

    @Test
    fun tileThatNeedsALoginOpensNothingWhenSignedOut() {
        val home = home()
        Screens.tiles(home.findViewById(R.id.tableLayoutHome)).getValue("My agenda").performClick()
        // When signed out, the tile starts nothing and only shows the login_required toast.
        assertNull(shadowOf(home).nextStartedActivity)
        assertEquals(home.getString(R.string.login_required), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logOutClearsTheUserAndTheLocalStoreAndOpensTheLogin() {
        signIn()
        val home = home()
        // When signed in, the action bar login text asks for confirmation before logging out.
        home.findViewById<View>(R.id.textViewActionBarLogin).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(LoginActivity::class.java.name, Screens.nextScreen(home)?.component?.className)
        assertNull(pref.get<String>(PreferenceStore.UserPrefKey.SIGNHASH))
        // No AppSettings left in Realm shows that the local store was emptied along with the sign
        // hash.
        assertEquals(0, Realm.getDefaultInstance().where(AppSettings::class.java).findAll().size)
    }

    @Test
    fun syncAfterLogOutAndSignInFillsTheStoreAgain() {
        val sessions = { Realm.getDefaultInstance().where(Session::class.java).findAll().size }
        // onHandleIntent is called directly on the test thread, so the test does not depend on the
        // service being started by the system.
        val sync = {
            Robolectric.buildService(MainSyncService::class.java).create().get().onHandleIntent(Intent())
            // Done once every section has stored its update marker and the migration its flag.
            Screens.idleUntil { pref.getUpdatePrefs().all.size == 7 }
        }
        signIn()
        sync()
        val home = home()
        home.findViewById<View>(R.id.textViewActionBarLogin).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.nextScreen(home)
        assertEquals(0, sessions())

        signIn()
        sync()
        // A sync after signing in again brings back the 5 sessions the test server supplies, after
        // logout left none.
        assertEquals(5, sessions())
    }
}
