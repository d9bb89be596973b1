/*
 * Serves a pager four list pages in a fixed order, each a ProgramListFragment built for one
 * SessionTab.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val pageTypes = listOf(SessionTab.PROGRAM, SessionTab.SPEAKERS, SessionTab.SPONSORS, SessionTab.ABSTRACTS)

    override fun getCount() = pageTypes.size

    /**
     * Turns the constant name into a title, so SPEAKERS becomes "Speakers".
     */
    override fun getPageTitle(position: Int): CharSequence? =
            pageTypes[position].name.toLowerCase().capitalize()

    override fun getItem(position: Int) = ProgramListFragment.Factory.newInstance(pageTypes[position])

}
