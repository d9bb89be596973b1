/*
 * Pages a schedule by day: each DateSession item becomes one ProgramPageFragment whose tab title
 * shows the formatted date and the session count. getItem creates the fragments and records them
 * by position in the fragments map. updateSessions replaces the items, passes the new session
 * lists to fragments already created at the same positions, and then notifies the pager.
 * refreshPages asks those same fragments to rebind their rows.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.ui.adapters2.ListFragmentPagerAdapter;
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SchedulePagerAdapter extends ListFragmentPagerAdapter<DateSession> {

    /**
     * Keyed by page position; only positions for which getItem has run have an entry.
     */
    private final HashMap<Integer, ProgramPageFragment> fragments = new HashMap();

    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkParameterIsNotNull(object, "object");
        // POSITION_NONE: pages are always rebuilt when the data changes
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returned for a page with no date, such as the placeholder page that updateSessions adds
        // when the list is empty.
        String titleStr = "Aucun article disponible";

        String dateFormated = ((DateSession) this.getItems().get(position)).getDate();
        if (dateFormated != null) {

            dateFormated = DateFormatter.INSTANCE.format(
                    dateFormated,
                    DateFormatter.DateFormat.YYYY_MM_DD,
                    DateFormatter.DateFormat.dd_MMM
            );

            // The title is the reformatted date, a line break and the session count in
            // parentheses; three sessions end the title with (3), and a null session list counts
            // as 0.
            StringBuilder sBuilder = new StringBuilder().append(dateFormated);
            sBuilder.append("\n(");

            List<Session> list = ((DateSession) getItems().get(position)).getSessions();
            sBuilder.append(list != null ? list.size() : 0).append(')');

            titleStr = sBuilder.toString();

        }

        return titleStr;
    }


    public void updateSessions(List<DateSession> newItems) {
        Intrinsics.checkParameterIsNotNull(newItems, "newItems");
        // The new items are set before the emptiness check so that the check sees them.
        super.setItems(newItems);


        if (getItems().isEmpty()) {
            /* a single page without date or sessions, so that the empty title can be shown */

            List list_temp = CollectionsKt.listOf(new DateSession[]{new DateSession(null, null)});

            // The placeholder has a null date and null sessions, so getPageTitle returns the
            // fallback and its fragment is created with no sessions argument.
            super.setItems(list_temp);

        }

        int index = 0;
        Iterator iterator = getItems().iterator();

        int position;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            Object element = iterator.next();
            position = index++;
            if (position < 0) {
                // Throws once the counter wraps past Int.MAX_VALUE to a negative value.
                CollectionsKt.throwIndexOverflow();
            }
            DateSession dateSession = (DateSession) element;
            // Only fragments already created receive the new list; positions with no entry get
            // their sessions when getItem builds them.
            ProgramPageFragment frag = (ProgramPageFragment) this.fragments.get(position);
            if (frag != null) {
                frag.setSessions(dateSession.getSessions());
            }
        }

        // Called last so that fragments already hold their new lists when the pager asks again for
        // titles and positions.
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ProgramPageFragment pageFragment = ProgramPageFragment.FACTORY.newInstance(
                ((DateSession) this.getItems().get(position)).getSessions()
        );
        // Recorded so that updateSessions and refreshPages can reach the fragment later; a second
        // call for the same position replaces the entry.
        this.fragments.put(position, pageFragment);
        return pageFragment;
    }

    public final void refreshPages() {
        int index = 0;
        Iterator iterator = this.getItems().iterator();

        int position;
        while (iterator.hasNext()) {
            iterator.next();
            position = index++;
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            ProgramPageFragment frag = (ProgramPageFragment) this.fragments.get(position);
            if (frag != null) {
                // refresh only rebinds rows; it neither re-sorts nor replaces the fragment's list.
                frag.refresh();
            }
        }

    }

    public SchedulePagerAdapter(FragmentManager fm) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
    }
}
