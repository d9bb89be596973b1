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
import com.drareren.fenvebex.ctad2019.repository.MusicRepository;
import com.drareren.fenvebex.ctad2019.model.AppSettings;
import com.drareren.fenvebex.ctad2019.model.CodeLabel;
import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.programs.base.BaseProgramFragment;
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView;

import e.p;
import e.q.h_2;
import e.u.d.i_2;
import e.u.d.j_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Lists sessions in a pager with search; the filter choices are rebuilt from the sessions each
 * time they are shown.
 */
public final class ProgramListFragment extends BaseProgramFragment {
    private SchedulePagerAdapter adapter;
    private HashMap viewCache;

    /**
     * Builds one filter per value of a type, drops those with a null or empty name and sorts the
     * rest by name.
     */
    private final List<SearchView.Filter> buildFilters(List<String> list, SearchView.Filter.FilterType filterType) {
        Iterable values = h_2.c((Iterable) list);
        ArrayList arrayList = new ArrayList(h_2.a(values, 10));
        for (String str : (Iterable<String>) values) {
            // The key is the value followed by the type's field, so equal values of different
            // types get different keys.
            arrayList.add(new SearchView.Filter(str + filterType.getField(), filterType, str, false, 8, null));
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
        return h_2.a(arrayList2, new SearchItemComparator());
    }

    /**
     * A null filter list searches by the query alone, as onQueryChanged does.
     */
    private final void filterPrograms(String str, List<SearchView.Filter> list) {
        SchedulePagerAdapter schedulePagerAdapter = this.adapter;
        if (schedulePagerAdapter != null) {
            // mask 1 leaves the first filter argument at its default
            schedulePagerAdapter.setItems(groupByTitle(MusicRepository.filterSessions(getProgramActivity().getPrograms(), null, str, list, 1, null)));
        } else {
            i_2.c("adapter");
            throw null;
        }
    }

    @Override
    public void N() {
        super.N();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view) {
        i_2.b(view, "view");
        final class BackgroundColorCallback extends j_2 implements e.u.c.b_2 {
            BackgroundColorCallback() {
                super(1);
            }

            @Override
            public Object a(Object o) {
                a((AppSettings) o);
                return p.a;
            }

            public final void a(AppSettings it) {
                i_2.b(it, "it");
                String color = it.getBackgroundColor();
                if (color != null) {
                    ColorDrawable drawable = new ColorDrawable(Color.parseColor(color));
                    LinearLayout layout = (SearchView) ProgramListFragment.this.findViewById(ViewIds.searchProgramsView);
                    // Each target is checked for null because the lookup returns null without a
                    // root view.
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
        getProgramActivity().getSettings().observe(new BackgroundColorCallback());
        final class AdapterRefreshCallback extends j_2 implements e.u.c.a_2 {
            AdapterRefreshCallback() {
                super(0);
            }

            @Override
            public Object b() {
                refreshAdapter();
                return p.a;
            }

            public final void refreshAdapter() {
                SchedulePagerAdapter schedulePagerAdapter = ProgramListFragment.this.adapter;
                if (schedulePagerAdapter == null) {
                    i_2.c("adapter");
                    throw null;
                }
                schedulePagerAdapter.refresh();
            }
        }
        // The listener reads adapter only when it fires and throws if that happens before the
        // adapter below is assigned.
        getProgramActivity().getPrograms().setOnChangedListener(new AdapterRefreshCallback());
        FragmentManager childFragmentManager = j();
        i_2.a(childFragmentManager, "childFragmentManager");
        this.adapter = new SchedulePagerAdapter(childFragmentManager);
        ViewPager viewPager = (ViewPager) findViewById(ViewIds.viewPagerPrograms);
        i_2.a(viewPager, "viewPagerPrograms");
        SchedulePagerAdapter schedulePagerAdapter = this.adapter;
        if (schedulePagerAdapter != null) {
            // Search and refresh listeners are attached only after the pager has its adapter.
            viewPager.setAdapter(schedulePagerAdapter);
            ((SearchView) findViewById(ViewIds.searchProgramsView)).setListener(new SearchView.SearchListener() {
                @Override
                public void onCleared() {
                    // Clearing the search reloads everything through observePrograms instead of
                    // filtering.
                    ProgramListFragment.this.observePrograms();
                }

                @Override
                public void onSearch(String query, List<SearchView.Filter> filters) {
                    ProgramListFragment.this.filterPrograms(query, filters);
                }

                @Override
                public void onSearchModeChanged(boolean active) {
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) ProgramListFragment.this.findViewById(ViewIds.swipeRefreshPrograms);
                    i_2.a(layout, "swipeRefreshPrograms");
                    // Pull-to-refresh is off while search mode is active and back on when it ends.
                    layout.setEnabled(!active);
                }

                @Override
                public void onQueryChanged(String query) {
                    // Typing alone searches with no filters.
                    ProgramListFragment.this.filterPrograms(query, null);
                }
            });
            ((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshPrograms)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    ProgramListFragment.this.observePrograms();
                }
            });
            // Initial load, once every listener is in place.
            observePrograms();
            return;
        }
        i_2.c("adapter");
        throw null;
    }

    @Override
    public void showPrograms(List<? extends Session> list) {
        // Does nothing when k() returns null.
        if (k() != null) {
            SchedulePagerAdapter schedulePagerAdapter = this.adapter;
            if (schedulePagerAdapter != null) {
                schedulePagerAdapter.setItems(groupByTitle(list));
                // A null list still reaches the adapter but leaves the existing filters as they
                // were.
                if (list != null) {
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    Iterator<? extends Session> it = list.iterator();
                    while (it.hasNext()) {
                        String category = it.next().getLabelCategorySession();
                        // Sessions without a category add no value.
                        if (category != null) {
                            arrayList2.add(category);
                        }
                    }
                    String categoryTitle = a(R.string.category);
                    i_2.a((Object) categoryTitle, "getString(R.string.category)");
                    // The field name matches the Session property the values came from; groups are
                    // added in the order category, theme, room, tag, each sorted on its own.
                    arrayList.addAll(buildFilters(arrayList2, new SearchView.Filter.FilterType("labelCategorySession", categoryTitle, false, false, 12, null)));
                    ArrayList arrayList3 = new ArrayList();
                    Iterator<? extends Session> it2 = list.iterator();
                    while (it2.hasNext()) {
                        String theme = it2.next().getLabelThemeSession();
                        if (theme != null) {
                            arrayList3.add(theme);
                        }
                    }
                    String themeTitle = a(R.string.theme);
                    i_2.a((Object) themeTitle, "getString(R.string.theme)");
                    arrayList.addAll(buildFilters(arrayList3, new SearchView.Filter.FilterType("labelThemeSession", themeTitle, false, false, 12, null)));
                    ArrayList arrayList4 = new ArrayList();
                    Iterator<? extends Session> it3 = list.iterator();
                    while (it3.hasNext()) {
                        String room = it3.next().getRoom();
                        if (room != null) {
                            arrayList4.add(room);
                        }
                    }
                    String roomTitle = a(R.string.room);
                    i_2.a((Object) roomTitle, "getString(R.string.room)");
                    arrayList.addAll(buildFilters(arrayList4, new SearchView.Filter.FilterType("room", roomTitle, false, false, 12, null)));
                    ArrayList arrayList5 = new ArrayList();
                    Iterator<? extends Session> it4 = list.iterator();
                    while (true) {
                        // Reset on every pass so a session with no tags never reuses the previous
                        // session's labels.
                        ArrayList tagLabels = null;
                        if (!it4.hasNext()) {
                            break;
                        }
                        List<CodeLabel> tags = it4.next().getTags();
                        if (tags != null) {
                            tagLabels = new ArrayList();
                            for (CodeLabel codeLabel : tags) {
                                String label = codeLabel.getLabel();
                                if (label != null) {
                                    tagLabels.add(label);
                                }
                            }
                        }
                        // Sessions whose tag list is null add nothing; null labels inside a list
                        // are skipped.
                        if (tagLabels != null) {
                            arrayList5.add(tagLabels);
                        }
                    }
                    List tagValues = h_2.c((Iterable) h_2.g((Iterable) h_2.a((Iterable) arrayList5)));
                    String tagTitle = a(R.string.tag);
                    i_2.a((Object) tagTitle, "getString(R.string.tag)");
                    arrayList.addAll(buildFilters(tagValues, new SearchView.Filter.FilterType("tag", tagTitle, false, false, 12, null)));
                    SearchView searchView = (SearchView) findViewById(ViewIds.searchProgramsView);
                    // Without a search view the built filters are dropped.
                    if (searchView != null) {
                        searchView.setFilters(arrayList);
                        return;
                    }
                    return;
                }
                return;
            }
            i_2.c("adapter");
            throw null;
        }
    }

    @Override
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = A();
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
    public int getLayoutId() {
        return R.layout.fragment_program_list;
    }
}
