/*
 * Builds a pager of search-result pages for one keyword, one per entry in pages, each titled with
 * its tab name and current hit count. Every page fragment gets a listener that writes its reported
 * count into the matching SearchPageItem and calls notifyDataSetChanged so the titles are rebuilt.
 * The listener is attached in getItem and again in instantiateItem.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import android.view.ViewGroup

class SearchPagerAdapter(
    private val keyword: String,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

  /**
   * List order fixes page positions, and a listener for position i writes into pages[i]. Counts
   * start at 0 and change in place.
   */
  var pages = listOf(
        SearchPageItem(SessionTab.PROGRAM, 0),
        SearchPageItem(SessionTab.SPEAKERS, 0),
        SearchPageItem(SessionTab.SPONSORS, 0),
        SearchPageItem(SessionTab.ABSTRACTS, 0)
    )
        private set

    override fun getCount(): Int {
        return pages.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return buildString {
            // For example, PROGRAM with count 12 becomes "program", then "Program", giving the
            // title "Program\n(12)".
            append(pages[position].type.name.lowercase().capitalize())
                .append("\n(")
                .append(pages[position].count)
                .append(')')
        }
    }

    override fun getItem(position: Int): Fragment? {
        val f = SearchResultFragment.newInstance(pages[position].type, keyword)
        f.setOnCountChangedListener(countListener(position))
        return f
    }

    /**
     * Each call makes a new closure bound to one position, so every page updates only its own
     * entry.
     */
    private fun countListener(position: Int): (Int) -> Unit = { count ->
        pages[position].count = count
        notifyDataSetChanged()
    }

    /**
     * Fragments that the fragment manager restores after a recreation skip getItem, so each page
     * gets its count listener here as well.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            (it as SearchResultFragment).setOnCountChangedListener(countListener(position))
        }
}
