/*
 * Tests the My agenda screen. Store.fill and a sign hash prepare one session, speaker, exhibitor
 * and abstract. The test bookmarks one of each through the repository and waits until the server
 * has recorded four bookmark posts. It then opens the screen and checks each of the four tabs
 * through the pager's fragments. Next it removes the session bookmark, waits for a fifth post and
 * runs MyVisitsSyncService directly. The session tab must then be empty while the speaker bookmark
 * stays.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.services.sync.MyVisitsSyncService
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MyVisitsActivityTest {
    private val server = Screens.server()

    @After
    fun stop() = server.stop()

    @Test
    fun eachTabListsTheBookmarksOfItsKindAndAnUnbookmarkedSessionLeavesAfterTheSync() {
        Store.fill()
        PreferenceStore.get(RuntimeEnvironment.getApplication()).put(PreferenceStore.UserPrefKey.SIGNHASH, "sh-1002-bruno")
        // The waits below read this list's size as the posts arrive, so it must be taken before
        // the first update.
        val sent = server.posted("bookmark")
        // Sessions and speakers are passed by string id, exhibitors and abstracts by Int.
        Store.repo.updateItem("102", true, null, null, null) {}
        Store.repo.updateFaculty("12", true, null, null, null) {}
        Store.repo.updateExhibitor(32, true, null, null, null) {}
        Store.repo.updateAbstract(401, true, null, null, null) {}
        Screens.idleUntil { sent.size == 4 }

        val activity = Robolectric.buildActivity(MyVisitsActivity::class.java).setup().get()
        // Idling the main looper lets the pager attach its first fragments before they are looked
        // up.
        ShadowLooper.idleMainLooper()
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerMyVisits)
        assertEquals(listOf("Program", "Speakers", "Sponsors", "Abstracts"), (0..3).map { pager.adapter!!.getPageTitle(it).toString() })
        // The page's list once the pager shows it.
        val list = { page: Int ->
            pager.currentItem = page
            ShadowLooper.idleMainLooper()
            activity.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$page")!!.view!!.findViewById<RecyclerView>(R.id.listRecyclerView)
        }
        val items = { page: Int -> (list(page).adapter as ItemListAdapter<*, *>).items.toList() }
        assertEquals(listOf("12"), items(1).map { (it as Speaker2).fetchNum() })
        assertEquals(listOf(32), items(2).map { (it as Exhibitor).id })
        assertEquals(listOf(401), items(3).map { (it as Presentation).identifier })
        assertEquals(listOf("102"), items(0).map { (it as Session).id })
        assertEquals("Blood biomarkers in early diagnosis", list(0).getChildAt(0).findViewById<TextView>(R.id.textViewTitle).text.toString())

        Store.repo.updateItem("102", false, null, null, null) {}
        Screens.idleUntil { sent.size == 5 }
        Robolectric.buildService(MyVisitsSyncService::class.java).create().get().onHandleIntent(Intent())
        // The session row leaves only after the sync runs, not on the unbookmark call alone.
        Screens.idleUntil { list(0).childCount == 0 }
        assertEquals(0, list(0).childCount)
        // The speaker bookmark is untouched by the session change and the sync.
        assertEquals(listOf("12"), items(1).map { (it as Speaker2).fetchNum() })
    }
}
