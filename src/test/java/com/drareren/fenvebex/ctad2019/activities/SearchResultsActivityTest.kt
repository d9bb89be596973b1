/*
 * Checks the search results screen for the keyword "mar". Store.fill loads the local store first,
 * then the activity is built with the keyword in key-keyword. The main looper is idled so the
 * results get applied before the pager titles and each tab's list are read. The second test
 * recreates the activity and checks that the titles still carry their counts. A Screens.server()
 * instance runs for each test and is stopped in stop().
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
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
class SearchResultsActivityTest {
    private val server = Screens.server()

    @After
    fun stop() = server.stop()

    @Test
    fun eachTabHoldsTheMatchesOfItsKind() {
        Store.fill()
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity::class.java).putExtra("key-keyword", "mar")
        val activity = Robolectric.buildActivity(SearchResultsActivity::class.java, intent).setup().get()
        // Without this idle, the posted search results would not yet be in the tabs when the
        // asserts run.
        ShadowLooper.idleMainLooper()

        val pager = activity.findViewById<ViewPager>(R.id.viewPagerSearchResults)
        // Each title puts a line break between the kind and its count in parentheses, for example
        // "Sponsors\n(0)" for a kind with no match.
        assertEquals(listOf("Program\n(1)", "Speakers\n(1)", "Sponsors\n(0)", "Abstracts\n(1)"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        // Collects the list adapter from every fragment view that holds listRecyclerView;
        // mapNotNull drops fragments without one. The indexes below rely on this order following
        // the tab order.
        val lists = activity.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.adapter as ItemListAdapter<*, *>? }
        // Each kind is read through its own id accessor: a String id for Session, fetchNum() for
        // Speaker2, and an Int identifier for Presentation.
        assertEquals(listOf("102"), lists[0].items.map { (it as Session).id })
        assertEquals(listOf("12"), lists[1].items.map { (it as Speaker2).fetchNum() })
        assertEquals(0, lists[2].itemCount)
        assertEquals(listOf(401), lists[3].items.map { (it as Presentation).identifier })
    }

    @Test
    fun tabCountsAreShownAgainAfterTheScreenIsRecreated() {
        Store.fill()
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity::class.java).putExtra("key-keyword", "mar")
        val controller = Robolectric.buildActivity(SearchResultsActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        // recreate() destroys and rebuilds the activity, and the second idle lets the rebuilt tabs
        // post their counts.
        controller.recreate()
        ShadowLooper.idleMainLooper()

        val pager = controller.get().findViewById<ViewPager>(R.id.viewPagerSearchResults)
        assertEquals(listOf("Program\n(1)", "Speakers\n(1)", "Sponsors\n(0)", "Abstracts\n(1)"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
    }
}
