/*
 * Shows search results for a keyword in a view pager whose pages come from `SearchPagerAdapter`.
 * The keyword is read from the launching intent's "key-keyword" extra. Sessions, faculties and
 * exhibitors are synced for this screen.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.schedule.pages.SearchPagerAdapter
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget

class SearchResultsActivity : BaseToolbarActivity() {

    override val layoutId get() = R.layout.activity_search_results

    override val syncServices get() = arrayOf(SyncTarget.SESSIONS, SyncTarget.FACULTIES, SyncTarget.EXHIBITORS)
    override val toolbarType get() = Screen.VIEWER

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)

        // The `!!` throws if the extra is missing.
        val initialText = intent.extras.getString("key-keyword")!!

        val adapter = SearchPagerAdapter(initialText, supportFragmentManager)

        with(findViewById<ViewPager>(ViewIds.viewPagerSearchResults)) {
            this.adapter = adapter
            // Setting the limit to the page count keeps every result page alive, so no page is
            // rebuilt when the user swipes between them.
            offscreenPageLimit = adapter.count
        }
    }

    override fun onActionSelected(view: View) {
    }
}
