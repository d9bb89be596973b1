/*
 * Shows sessions as events in a CalendarView grid with one header column per room. newInstance
 * stores the sessions as a parcelable list in the fragment arguments. setupViews reads them back
 * and passes them to setSessions, which sorts them by track order, sets the visible hour range,
 * converts them to events, sets the room headers and returns to the first page. Tapping an event
 * opens that session's details, and the header colours come from the activity's theme manager.
 * Every step looks views up with requireView, so it runs only once the fragment has a view.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages

import com.drareren.fenvebex.ctad2019.extensions.requireView
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.ProgramActivity
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.DateUtils
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter.DateFormat
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.programs.base.BaseFragment
import com.drareren.fenvebex.ctad2019.ui.widgets.CalendarView

class ProgramCalendarFragment : BaseFragment() {

    companion object Factory {

        /**
         * A null list leaves the key out, so setupViews reads null and the calendar gets no events
         * and no headers.
         */
        fun newInstance(sessions: List<Session>?): ProgramCalendarFragment {
            val fragment = ProgramCalendarFragment()

            val args = Bundle()
            if (sessions != null) {
                // The key is the simple class name of Session and must match the key read in
                // setupViews.
                args.putParcelableArrayList(Session::class.java.simpleName,
                        ArrayList(sessions))
            }
            fragment.arguments = args
            return fragment
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_program_calendar_page
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setSessions(sessions: List<Session>?) {
        var sorted: List<Session>? = null
        if (sessions != null) {
            // compareValues puts sessions with a null track order first, and the stable sort keeps
            // input order among equal orders.
            sorted = sessions
                    .sortedWith(Comparator { a, b -> compareValues(a.track?.order, b.track?.order) })
        }
        setVisibleHours(sorted)
        val events = buildEvents(sorted)
        val calendarView = requireView().findViewById<CalendarView>(ViewIds.calendarViewProgram)
        calendarView.setEvents(events)
        // Each event's room is sorted by order, then name. Rooms without a name are dropped and
        // repeats are removed, so rooms B(2), A(1), A(1) give the headers A, B.
        val headers = events
                .map { it.room }
                .sortedWith(compareBy({ it.order }, { it.name }))
                .mapNotNull { it.name }
                .distinct()
        calendarView.setHeaders(headers)
        requireView().findViewById<CalendarView>(ViewIds.calendarViewProgram)
                .goToPage(0, false)
    }

    @SuppressLint("ResourceType")
    override fun setupViews(view: View) {
        requireView().findViewById<CalendarView>(ViewIds.calendarViewProgram)
                .setEventClickListener {
                    // The cast holds because toCalendarEvent passes the Session itself as the
                    // event's last argument.
                    Navigator.openProgramDetails(view.context, it.session as Session)
                }

        val sessions = arguments?.getParcelableArrayList<Session>(Session::class.java.simpleName)
        setSessions(sessions)

        val activity = getActivity() as ProgramActivity
        activity.themeManager
                .withSession {
                    // Without a theme colour, the colorPrimary resource is read as text so both
                    // branches give a string to Color.parseColor. The ResourceType suppression
                    // covers passing a colour id to getString.
                    val primaryDark = it.readTopBackgroundColor() ?: getString(R.color.colorPrimary)
                    val headerColor = Color.parseColor(primaryDark)
                    displayHeaderColor(headerColor)
                }
    }

    private fun displayHeaderColor(headerColor: Int ){
        val calendarView = requireView().findViewById<CalendarView>(ViewIds.calendarViewProgram)
        calendarView.setHeaderColBackgroundColor(headerColor)
        calendarView.setHeaderRowBackgroundColor(headerColor)
        calendarView.setTodayBackgroundColor(headerColor)
    }

    /**
     * The range runs from the earliest start hour to the latest finish hour. For example, starts
     * 09:30 and 14:00 with finishes 10:45 and 17:15 give 9 to 17. A non-null list must be
     * non-empty with every time parseable as HH_mm, or the !! asserts throw.
     */
    private fun setVisibleHours(sessions : List<Session>?) {
        if (sessions != null) {
            val startHours = sessions
                    .mapNotNull {
                        DateUtils.parse(it.start, DateFormat.HH_mm)!!.hourOfDay
                    }
            val endtHours = sessions
                    .mapNotNull {
                        DateUtils.parse(it.finish, DateFormat.HH_mm)!!.hourOfDay
                    }
            requireView().findViewById<CalendarView>(ViewIds.calendarViewProgram)
                    .setVisibleHours(startHours.min()!!, endtHours.max()!!)
        }
    }

    /**
     * Morning events come before afternoon events, each in track-sorted order. Sessions matching
     * neither DateUtils check are left out, as are those toCalendarEvent rejects.
     */
    private fun buildEvents(sessions: List<Session>?  ) : List<CalendarView.CalendarEvent> {
        val events = ArrayList<CalendarView.CalendarEvent>()
        if (sessions != null) {
            val morningEvents = sessions
                    .filter { DateUtils.isMorning(it.start, DateFormat.kk_mm) }
                    .mapNotNull {
                        toCalendarEvent(it)
                    }
            events.addAll(morningEvents)
        }
        if (sessions != null) {
            val afternoonEvents = sessions
                    .filter { DateUtils.isAfternoon(it.start, DateFormat.kk_mm) }
                    .mapNotNull {
                        toCalendarEvent(it)
                    }
            events.addAll(afternoonEvents)
        }
        Log.i("Tamsin", " ProgramCalendarPager : $events");
        return events
    }

    /**
     * Returns null unless the session has an id, a track, and a start and finish that parse once
     * joined to its date with a space.
     */
    private fun toCalendarEvent(session: Session): CalendarView.CalendarEvent? {
        val id = session.id
        val start = session
                .let {
                    DateUtils.parse("${it.date} ${it.start}",
                            DateFormat.YYYY_MM_DD_kk_mm)
                }
        val end = session
                .let {
                    DateUtils.parse("${it.date} ${it.finish}",
                            DateFormat.YYYY_MM_DD_kk_mm)
                }

        val roomFromArgs = session.track
        // Label such as "09:00 - 10:30", built from the raw start and finish strings.
        val hourDesc = String.format("%s - %s", session.start, session.finish)
        val time = hourDesc.replace(":",":")

        return if (id != null && start != null && end != null &&
                roomFromArgs != null) {
            val description = "\n\n${session.title}"

            var colorBg = session.backgroundColor
            val colorFg = session.foregroundColor

            var calendarView = requireView().findViewById<CalendarView>(ViewIds.calendarViewProgram)
            // An empty or missing colour falls back to the calendar's today background or its
            // event text colour. Color.parseColor throws IllegalArgumentException on an
            // unrecognised colour string.
            val parsedColorBg = if (colorBg.isNullOrEmpty())
                calendarView.todayBackgroundColor
            else
                Color.parseColor(colorBg)
            val parsedColorFg = if (colorFg.isNullOrEmpty())
                calendarView.eventTextColor
            else
                Color.parseColor(colorFg)

            CalendarView.CalendarEvent(
                    id, start, end, time, description,
                    roomFromArgs, parsedColorBg,  parsedColorFg, session)

        } else {
            null
        }
    }


}
