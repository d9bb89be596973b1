/*
 * Shows visits on tabbed pages held by a ViewPager, tinting the tab bar with the session's top
 * background colour. The syncServices array tells the base activity which five data sets this
 * screen depends on.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.schedule.pages.PageFragmentAdapter
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget

class MyVisitsActivity : BaseToolbarActivity() {

    override val layoutId: Int
        get() = R.layout.activity_my_visits
    override val toolbarType: Screen
        get() = Screen.LIST
    /**
     * Sessions, faculties, exhibitors and abstracts are listed alongside the visits themselves.
     */
    override val syncServices: Array<SyncTarget>
        get() = arrayOf(
            SyncTarget.SESSIONS,
            SyncTarget.FACULTIES,
            SyncTarget.EXHIBITORS,
            SyncTarget.ABSTRACTS,
            SyncTarget.MY_VISITS
        )

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)

        // A null colour leaves the tab bar's default background. A non-null one must be in a
        // format Color.parseColor accepts, or it throws IllegalArgumentException.
        themeManager.withSession {
            it.readTopBackgroundColor()
                ?.let { color ->
                    findViewById<TabLayout>(ViewIds.tabLayout)
                        .apply {
                            background = ColorDrawable(Color.parseColor(color))
                        }
                }
        }

        // Set up the ViewPager with the sections adapter.
        findViewById<ViewPager>(ViewIds.viewPagerMyVisits).adapter = PageFragmentAdapter(supportFragmentManager)
    }

    /**
     * No toolbar action is handled on this screen.
     */
    override fun onActionSelected(view: View) {
    }
}
