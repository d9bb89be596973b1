/*
 * Shows one day's sessions in a RecyclerView list. Factory.newInstance packs the sessions into the
 * fragment's argument Bundle. setupViews reads them back, and setSessions sorts them and submits
 * them to the ProgramAdapter, whose row taps open program details. SchedulePagerAdapter can call
 * setSessions again to replace the list, and refresh rebinds rows without re-sorting them. Views
 * are reached through findCachedView, whose cache onDestroyView empties.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import app.adapter.decoration.VerticalOffsetDecoration;
import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.programs.base.BaseFragment;
import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.ui.adapters.ProgramAdapter;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProgramPageFragment extends BaseFragment {

    public static final Factory FACTORY = new Factory(null);



    public static final class Factory {
        public final ProgramPageFragment newInstance(List<? extends Session> sessions) {

            ProgramPageFragment fragment = new ProgramPageFragment();
            Bundle arg = new Bundle();

            // With null sessions no entry is stored, so getParcelableArrayList in setupViews
            // returns null and setSessions leaves the list as it was.
            if (sessions != null) {
                arg.putParcelableArrayList(Session.class.getSimpleName(), new ArrayList<>(sessions));
            }

            fragment.setArguments(arg);

            return fragment;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Created with the fragment rather than the view, so the same adapter and its list are
     * reattached to each new RecyclerView in setupViews.
     */
    private final ProgramAdapter adapter = new ProgramAdapter();
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public final void setSessions(List<? extends Session> sessions) {
        // Null input is ignored rather than clearing the list.
        if (sessions != null) {
            // Sorted by date, start, order, track order, finish, track name and title
            List tempList = CollectionsKt.sortedWith(sessions, ComparisonsKt.compareBy(
                    ItemDateSelector.INSTANCE,
                    ItemSubtitleSelector.INSTANCE,
                    ItemIdSelector.INSTANCE,
                    ItemTrackIdSelector.INSTANCE,
                    ItemNameSelector.INSTANCE,
                    ItemRoomSelector.INSTANCE,
                    ItemTitleSelector.INSTANCE
            ));


            // The sorted copy is submitted while the caller's list stays unchanged; for example,
            // two sessions with the same date and start but order 2 and 1 are shown with order 1
            // first.
            adapter.submitList(tempList);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_page_program;
    }

    @Override
    public void setupViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        adapter.setItemClickListener(ItemClickAction.INSTANCE);

        RecyclerView listRecyclerView = (RecyclerView) findCachedView(ViewIds.listRecyclerView);
        // Throws if the layout has no list view with this id, or if this runs while getView() is
        // still null.
        Intrinsics.checkExpressionValueIsNotNull(listRecyclerView, "listRecyclerView");
        listRecyclerView.setAdapter(adapter);

        ViewUtils.INSTANCE.addItemDecorationIfAbsent(
                (RecyclerView) findCachedView(ViewIds.listRecyclerView),
                new VerticalOffsetDecoration(null, 0)
        );

        // Sessions always come from the arguments set by Factory.newInstance, so the list is
        // filled again each time the view is rebuilt.
        setSessions(getArguments() != null ? getArguments().getParcelableArrayList(Session.class.getSimpleName())
                : null);

    }

    public final void refresh() {

        adapter.notifyDataSetChanged();

    }

    public View findCachedView(int id) {

        // Keys are view ids, and the map is created on the first lookup.
        if (viewCache == null) viewCache = new HashMap();

        View rtnView = (View) viewCache.get(id);

        if (rtnView == null) {

            View view = getView();
            // No view hierarchy exists yet, or it is gone, so nothing is cached and a later call
            // can still find the view.
            if (view == null) return null;

            rtnView = view.findViewById(id);
            // A null result from findViewById is stored as well, but get returns null for it, so
            // the next call searches again.
            viewCache.put(id, rtnView);

        }

        return rtnView;
    }

    @Override
    public void clearViewCache() {
        // Run from onDestroyView so that views from a destroyed hierarchy are not returned after
        // the view is recreated.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
