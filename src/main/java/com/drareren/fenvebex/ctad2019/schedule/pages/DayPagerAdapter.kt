package com.drareren.fenvebex.ctad2019.schedule.pages

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter.DateFormat

/** One calendar page per day, titled with the day, e.g. "04 Dec". */
class DayPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var items: List<DateSession> = emptyList()
        set(value) {
            // Every assignment refreshes the pager, even with equal content.
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = items.size

    /**
     * Each page receives its day's sessions when the page is created.
     */
    override fun getItem(position: Int) = ProgramCalendarFragment.newInstance(items[position].sessions)

    /**
     * Example: "2019-12-04" becomes "04 Dec", with the month name in the device locale. A null or
     * unparsable date gives a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? =
        DateFormatter.format(items[position].date, DateFormat.YYYY_MM_DD, DateFormat.dd_MMM)

    // Pages are rebuilt with the new sessions whenever the items change.
    override fun getItemPosition(item: Any) = PagerAdapter.POSITION_NONE
}
