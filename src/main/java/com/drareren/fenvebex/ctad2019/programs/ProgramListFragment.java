/*
 * Lists program sessions by day in a ViewPager and drives a SearchView that searches and filters
 * them. setupViews tints the header views, hooks program changes to a page refresh, creates the
 * SchedulePagerAdapter, wires the search and pull-to-refresh callbacks and then starts observing
 * programs. Sessions arrive through showPrograms, which regroups them by date into the adapter and
 * rebuilds the search filters from their categories, themes, rooms and tags. Searches instead
 * query the repository through filterPrograms and replace the adapter's sessions with the matches.
 * setupViews must set the adapter field before any of these paths run.
 */
package com.drareren.fenvebex.ctad2019.programs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.schedule.pages.SchedulePagerAdapter;
import com.drareren.fenvebex.ctad2019.model.AppSettings;
import com.drareren.fenvebex.ctad2019.model.CodeLabel;
import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.programs.base.BaseProgramFragment;
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ProgramListFragment extends BaseProgramFragment {
    /**
     * Null until setupViews assigns it; the search, refresh and display paths all throw an
     * uninitialized-property exception if they read it earlier.
     */
    private SchedulePagerAdapter adapter;
    /**
     * Created when first needed, this maps a view id to its view and is emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Turns raw values into sorted, duplicate-free filter entries of one type. The first Filter
     * argument is the value followed by the type's getField() value. Entries whose getName() is
     * null or empty are dropped, and the rest are sorted by name, so for ["Hall B", "Hall A",
     * "Hall B"] only two filters are built.
     */
    private final List<SearchView.Filter> buildFilters(List<String> list, SearchView.Filter.Type filterType) {
        Iterable values = CollectionsKt.distinct((Iterable) list);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
        for (String str : (Iterable<String>) values) {
            arrayList.add(new SearchView.Filter(str + filterType.getField(), filterType, str, false));
        }
        Collection arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            CharSequence name = ((SearchView.Filter) next).getName();
            if (!(name == null || name.length() == 0)) {
                arrayList2.add(next);
            }
        }
        return CollectionsKt.sortedWith(arrayList2, new SearchItemComparator());
    }

    /**
     * Searches the repository across the listed session fields with the query and the given
     * filters. It then groups the matches by date and replaces the adapter's sessions with them.
     * The field names searched include each key that showPrograms uses for a filter type:
     * labelCategorySession, labelThemeSession, room and tag.
     */
    private final void filterPrograms(String str, List<SearchView.Filter> list) {
        SchedulePagerAdapter schedulePagerAdapter = this.adapter;
        if (schedulePagerAdapter != null) {
            schedulePagerAdapter.updateSessions(groupByDate(getProgramActivity().getRepository().findSessions(new String[]{"title", "summary", "room", "tag", "labelCategorySession", "labelThemeSession", "labelTypeSession"}, str, list)));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views after the hierarchy is destroyed stops findViewById from returning
        // views of the old one.
        clearViewCache();
    }

    @Override
    public void setupViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Applies the configured top background colour to the search view, tab bar and
        // swipe-refresh container, skipping any view that is not found; when no colour is set
        // nothing changes.
        final class BackgroundColorCallback extends Lambda implements Function1 {
            BackgroundColorCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                applyBackgroundColor((AppSettings) o);
                return Unit.INSTANCE;
            }

            public final void applyBackgroundColor(AppSettings it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                String color = it.readTopBackgroundColor();
                if (color != null) {
                    ColorDrawable drawable = new ColorDrawable(Color.parseColor(color));
                    LinearLayout layout = (SearchView) ProgramListFragment.this.findViewById(ViewIds.searchProgramsView);
                    if (layout != null) {
                        layout.setBackground(drawable);
                    }
                    HorizontalScrollView tabs = (TabLayout) ProgramListFragment.this.findViewById(ViewIds.tabLayout);
                    if (tabs != null) {
                        tabs.setBackground(drawable);
                    }
                    ViewGroup group = (SwipeRefreshLayout) ProgramListFragment.this.findViewById(ViewIds.swipeRefreshPrograms);
                    if (group != null) {
                        group.setBackground(drawable);
                    }
                }
            }
        }
        getProgramActivity().getThemeManager().withSession(new BackgroundColorCallback());
        // Called when the activity's programs report a change, it asks the adapter to refresh its
        // pages. It reads the adapter only at call time, so the adapter must be assigned by then.
        final class AdapterRefreshCallback extends Lambda implements Function0 {
            AdapterRefreshCallback() {
                super(0);
            }

            @Override
            public Object invoke() {
                refreshAdapter();
                return Unit.INSTANCE;
            }

            public final void refreshAdapter() {
                SchedulePagerAdapter schedulePagerAdapter = ProgramListFragment.this.adapter;
                if (schedulePagerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                schedulePagerAdapter.refreshPages();
            }
        }
        getProgramActivity().getPrograms().setOnChangedListener(new AdapterRefreshCallback());
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // Pages are fragments nested in this fragment, hence the child fragment manager.
        this.adapter = new SchedulePagerAdapter(childFragmentManager);
        ViewPager viewPager = (ViewPager) findViewById(ViewIds.viewPagerPrograms);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPagerPrograms");
        SchedulePagerAdapter schedulePagerAdapter = this.adapter;
        if (schedulePagerAdapter != null) {
            viewPager.setAdapter(schedulePagerAdapter);
            ((SearchView) findViewById(ViewIds.searchProgramsView)).setListener(new SearchView.SearchListener() {
                @Override
                public void onReset() {
                    ProgramListFragment.this.observePrograms();
                }

                @Override
                public void onSearch(String query, List<SearchView.Filter> filters) {
                    ProgramListFragment.this.filterPrograms(query, filters);
                }

                @Override
                public void onExpandChanged(boolean active) {
                    // Pull-to-refresh is disabled while the search view reports itself expanded
                    // and is enabled again when it collapses.
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) ProgramListFragment.this.findViewById(ViewIds.swipeRefreshPrograms);
                    Intrinsics.checkExpressionValueIsNotNull(layout, "swipeRefreshPrograms");
                    layout.setEnabled(!active);
                }

                @Override
                public void onTextChanged(String query) {
                    ProgramListFragment.this.filterPrograms(query, null);
                }

                @Override
                public void onSubmit(String query) {
                    ProgramListFragment.this.filterPrograms(query, null);
                }
            });
            ((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshPrograms)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    ProgramListFragment.this.observePrograms();
                }
            });
            // The initial load runs only after the adapter and both listeners are in place.
            observePrograms();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * First replaces the adapter's sessions, then rebuilds the search filters from the same list
     * in four groups, appended in the order category, theme, room and tag. A null list still
     * reaches groupByDate but leaves the filters unchanged.
     */
    @Override
    public void showPrograms(List<? extends Session> list) {
        // Does nothing when getContext() returns null.
        if (getContext() != null) {
            SchedulePagerAdapter schedulePagerAdapter = this.adapter;
            if (schedulePagerAdapter != null) {
                schedulePagerAdapter.updateSessions(groupByDate(list));
                if (list != null) {
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    Iterator<? extends Session> it = list.iterator();
                    while (it.hasNext()) {
                        // Sessions without a category are skipped rather than added as null.
                        String category = it.next().getLabelCategory();
                        if (category != null) {
                            arrayList2.add(category);
                        }
                    }
                    // The group title from string resources goes into the filter type next to the
                    // key labelCategorySession.
                    String categoryTitle = getString(R.string.category);
                    Intrinsics.checkExpressionValueIsNotNull(categoryTitle, "getString(R.string.category)");
                    arrayList.addAll(buildFilters(arrayList2, new SearchView.Filter.Type("labelCategorySession", categoryTitle, false, false)));
                    ArrayList arrayList3 = new ArrayList();
                    Iterator<? extends Session> it2 = list.iterator();
                    while (it2.hasNext()) {
                        String theme = it2.next().getLabelTheme();
                        if (theme != null) {
                            arrayList3.add(theme);
                        }
                    }
                    String themeTitle = getString(R.string.theme);
                    Intrinsics.checkExpressionValueIsNotNull(themeTitle, "getString(R.string.theme)");
                    arrayList.addAll(buildFilters(arrayList3, new SearchView.Filter.Type("labelThemeSession", themeTitle, false, false)));
                    ArrayList arrayList4 = new ArrayList();
                    Iterator<? extends Session> it3 = list.iterator();
                    while (it3.hasNext()) {
                        String room = it3.next().getRoom();
                        if (room != null) {
                            arrayList4.add(room);
                        }
                    }
                    String roomTitle = getString(R.string.room);
                    Intrinsics.checkExpressionValueIsNotNull(roomTitle, "getString(R.string.room)");
                    arrayList.addAll(buildFilters(arrayList4, new SearchView.Filter.Type("room", roomTitle, false, false)));
                    ArrayList arrayList5 = new ArrayList();
                    Iterator<? extends Session> it4 = list.iterator();
                    while (true) {
                        // Reset for each session, so a session without tags adds no list.
                        ArrayList tagLabels = null;
                        if (!it4.hasNext()) {
                            break;
                        }
                        List<CodeLabel> tags = it4.next().getTags();
                        // Each session contributes the non-null labels of its tags as one list; a
                        // session whose tag list is null contributes nothing.
                        if (tags != null) {
                            tagLabels = new ArrayList();
                            for (CodeLabel codeLabel : tags) {
                                String label = codeLabel.getLabel();
                                if (label != null) {
                                    tagLabels.add(label);
                                }
                            }
                        }
                        if (tagLabels != null) {
                            arrayList5.add(tagLabels);
                        }
                    }
                    // Flattens the per-session lists into one list of unique labels, so sessions
                    // tagged [a, b] and [b, c] give [a, b, c].
                    List tagValues = CollectionsKt.distinct((Iterable) CollectionsKt.filterNotNull((Iterable) CollectionsKt.flatten((Iterable) arrayList5)));
                    String tagTitle = getString(R.string.tag);
                    Intrinsics.checkExpressionValueIsNotNull(tagTitle, "getString(R.string.tag)");
                    arrayList.addAll(buildFilters(tagValues, new SearchView.Filter.Type("tag", tagTitle, false, false)));
                    SearchView searchView = (SearchView) findViewById(ViewIds.searchProgramsView);
                    // The search view is absent when the fragment's view is gone, and in that case
                    // the built filters are dropped.
                    if (searchView != null) {
                        searchView.setFilters(arrayList);
                        return;
                    }
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    @Override
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null entry is treated as a miss, so an id that was not found is looked up again on the
        // next call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is destroyed, null is returned and nothing is
            // cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_program_list;
    }
}
