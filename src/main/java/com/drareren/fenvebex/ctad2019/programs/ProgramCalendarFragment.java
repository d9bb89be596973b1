/*
 * Displays program sessions grouped by day in a CalendarViewPager. setupViews tints the tab bar
 * from the theme settings, creates a DayPagerAdapter on the child fragment manager, attaches it to
 * the pager and then subscribes to the activity's programs. Each emitted Resource passes through
 * showPrograms, which groups the sessions by date into the adapter. The adapter must be assigned
 * by setupViews before showPrograms runs, or an uninitialized-property exception is thrown.
 */
package com.drareren.fenvebex.ctad2019.programs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.schedule.pages.DayPagerAdapter;
import com.drareren.fenvebex.ctad2019.api.Resource;
import com.drareren.fenvebex.ctad2019.model.AppSettings;
import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.programs.base.BaseProgramFragment;
import com.drareren.fenvebex.ctad2019.ui.widgets.CalendarViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

/**
 * Shows sessions in a day pager; views are looked up through a per-fragment cache that onDestroyView() clears.
 */
public final class ProgramCalendarFragment extends BaseProgramFragment {
    /**
     * Null until setupViews assigns it; both reads check for null and throw an
     * uninitialized-property exception in that case.
     */
    private DayPagerAdapter adapter;
    /**
     * Maps a view id to its looked-up View and is created on the first findViewById call.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view hierarchy is destroyed keeps findViewById from handing
        // back views of the old hierarchy once the view is recreated.
        clearViewCache();
    }

    @Override
    public void setupViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Receives an AppSettings from withSession and acts only when a top background colour is
        // set.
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
                    // Color.parseColor accepts forms such as #RRGGBB and throws
                    // IllegalArgumentException for anything it cannot parse.
                    ColorDrawable drawable = new ColorDrawable(Color.parseColor(color));
                    HorizontalScrollView tabs = (TabLayout) ProgramCalendarFragment.this.findViewById(ViewIds.tabLayout);
                    // findViewById returns null while the fragment has no view, so the tab layout
                    // can be missing here.
                    if (tabs != null) {
                        tabs.setBackground(drawable);
                    }
                }
            }
        }
        getProgramActivity().getThemeManager().withSession(new BackgroundColorCallback());
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // The pages are fragments nested inside this one, so the child fragment manager handles
        // them.
        this.adapter = new DayPagerAdapter(childFragmentManager);
        CalendarViewPager calendarViewPager = (CalendarViewPager) findViewById(ViewIds.viewPagerCalendar);
        Intrinsics.checkExpressionValueIsNotNull(calendarViewPager, "viewPagerCalendar");
        DayPagerAdapter dayPagerAdapter = this.adapter;
        if (dayPagerAdapter != null) {
            calendarViewPager.setAdapter(dayPagerAdapter);
            // Subscribing only after the adapter is attached means the first sessions delivered
            // reach the pager.
            observeCalendarEntries();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    public void showPrograms(List<? extends Session> list) {
        DayPagerAdapter dayPagerAdapter = this.adapter;
        if (dayPagerAdapter != null) {
            dayPagerAdapter.setItems(groupByDate(list));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    @Override
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null entry counts as a miss, so an id that was not found is looked up again on each
        // call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Without a root view nothing is cached and null is returned.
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

    protected final void observeCalendarEntries() {
        final class SessionsCallback extends Lambda implements Function1 {
            SessionsCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                showSessions((Resource) o);
                return Unit.INSTANCE;
            }

            /**
             * Only the Resource's data is used, and it goes straight to showPrograms.
             */
            public final void showSessions(Resource<? extends List<? extends Session>> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ProgramCalendarFragment.this.showPrograms(it.getData());
            }
        }
        getProgramActivity().getPrograms().observe(new SessionsCallback());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_program_calendar;
    }
}
