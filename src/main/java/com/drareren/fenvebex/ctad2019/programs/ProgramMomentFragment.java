/*
 * Shows sessions in two sections, those running now and those starting later today, each with its
 * own ProgramAdapter, RecyclerView, expandable layout and error hint. showPrograms passes the full
 * list to both filters. Each filter builds a sublist, switches between its list and its hint, and
 * submits the sublist to its adapter. setupViews runs once the root view exists: it attaches the
 * adapters, subscribes the redraw callback, hooks up the swipe gesture and the expand indicators,
 * and then calls observePrograms. All view access goes through findViewById, which caches lookups
 * until the view is destroyed.
 */
package com.drareren.fenvebex.ctad2019.programs;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter;
import com.drareren.fenvebex.ctad2019.data.helpers.DateUtils;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.programs.base.BaseProgramFragment;
import com.drareren.fenvebex.ctad2019.ui.adapters.ProgramAdapter;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import app.adapter.decoration.VerticalOffsetDecoration;
import app.view.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.joda.time.DateTime;

public final class ProgramMomentFragment extends BaseProgramFragment {

	/**
	 * Maps view ids to views. It is created on first lookup and emptied by onDestroyView, so views from an old
	 * hierarchy are not reused.
	 */
	private HashMap viewCache;

	/**
	 * Subscribed to the refresh notifier. It takes no arguments and redraws both adapters, then
	 * returns Unit.INSTANCE as its result.
	 */
	private final class ClearAdapters extends Lambda implements Function0 {
		/**
		 * Passes 0 to Lambda as the arity, matching the no-argument invoke of Function0.
		 */
		ClearAdapters() {
			super(0);
		}

		@Override
		public Object invoke() {
			clearAdapters();
			return Unit.INSTANCE;
		}

		/**
		 * Reaches the outer fragment's adapters through the static accessors. notifyDataSetChanged
		 * rebinds the rows without changing the lists already submitted.
		 */
		public final void clearAdapters() {
			getCurrentEventsAdapter(ProgramMomentFragment.this).notifyDataSetChanged();
			getUpcomingEventsAdapter(ProgramMomentFragment.this).notifyDataSetChanged();
		}
	}

	private final ProgramAdapter currentEventsAdapter;

	private final ProgramAdapter upcomingEventsAdapter;

	/**
	 * These static accessors give the inner ClearAdapters class access to the private adapter
	 * fields.
	 */
	public static final ProgramAdapter getCurrentEventsAdapter(ProgramMomentFragment fragment) {
		return fragment.currentEventsAdapter;
	}

	public static final ProgramAdapter getUpcomingEventsAdapter(ProgramMomentFragment fragment) {
		return fragment.upcomingEventsAdapter;
	}

	/**
	 * Called by the swipe-to-refresh listener. It reruns observePrograms, the same call setupViews
	 * makes at the end of setup.
	 */
	public static final void refreshEvents(ProgramMomentFragment fragment) {
		fragment.observePrograms();
	}

	// Keeps the sessions that have started and not yet finished.
	private final void showCurrentEvents(List<? extends Session> events) {
		ItemListAdapter adapter = this.currentEventsAdapter;
		ArrayList<Session> currentEvents;
		// A null input gives a null sublist rather than an empty one, and that null is what
		// reaches submitList at the end.
		if (events != null) {
			currentEvents = new ArrayList<>();
			Iterator<? extends Session> iterator = events.iterator();

			while (iterator.hasNext()) {
				Session session = iterator.next();
				// Start and finish are each built as the date, a space and the time, then parsed
				// with the year-month-day hour-minute format, and a session whose text does not
				// parse is left out. Example: start 14:00, finish 15:30, now 14:45 makes it
				// current; at exactly 15:30 isAfterNow is false and it drops out.
				DateTime eventStart = DateUtils.INSTANCE.parse(session.getDate() + " " + session.getStart(), DateFormatter.DateFormat.YYYY_MM_DD_kk_mm);
				boolean isCurrent;
				if (eventStart != null) {
					// isBeforeNow is strict, so a session starting at this exact instant is not
					// current here, and it is not upcoming either, because the other filter's
					// isAfterNow is strict too.
					if (eventStart.isBeforeNow()) {
						DateTime eventFinish = DateUtils.INSTANCE.parse(session.getDate() + " " + session.getFinish(), DateFormatter.DateFormat.YYYY_MM_DD_kk_mm);
						if (eventFinish != null) {
							isCurrent = eventFinish.isAfterNow();
						} else {
							isCurrent = false;
						}
					} else {
						isCurrent = false;
					}
				} else {
					isCurrent = false;
				}

				if (isCurrent) {
					currentEvents.add(session);
				}
			}
		} else {
			currentEvents = null;
		}

		// A null sublist and an empty one both count as no events: the list is hidden and the hint
		// shown. With events the section is also expanded, but it is not collapsed when there are
		// none.
		if (currentEvents != null && !currentEvents.isEmpty()) {
			((ExpandableLayout) this.findViewById(ViewIds.expandableLayoutCurrentEvents)).expand();
			RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerViewCurrentEvents);
			ViewExtensionsKt.setVisible(recyclerView);
			TextView errorHint = (TextView) this.findViewById(ViewIds.textViewCurrentEventsErrorHint);
			ViewExtensionsKt.setGone(errorHint);
		} else {
			RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerViewCurrentEvents);
			ViewExtensionsKt.setGone(recyclerView);
			TextView errorHint = (TextView) this.findViewById(ViewIds.textViewCurrentEventsErrorHint);
			ViewExtensionsKt.setVisible(errorHint);
		}

		adapter.submitList(currentEvents);
	}

	// Keeps the sessions that start later, matched against the current date.
	private final void showUpcomingEvents(List<? extends Session> events) {
		ItemListAdapter adapter = this.upcomingEventsAdapter;
		ArrayList<Session> upcomingEvents;
		if (events != null) {
			upcomingEvents = new ArrayList<>();
			Iterator<? extends Session> iterator = events.iterator();

			while (iterator.hasNext()) {
				Session session = iterator.next();
				// Upcoming means a start that parses, lies after now and falls on the current day.
				// Example: at 12:00 a session starting at 15:00 today is kept, while one starting
				// at 11:00 today or at 09:00 tomorrow is dropped.
				DateTime eventStart = DateUtils.INSTANCE.parse(session.getDate() + " " + session.getStart(), DateFormatter.DateFormat.YYYY_MM_DD_kk_mm);
				boolean isUpcoming;
				if (eventStart != null && eventStart.isAfterNow()) {
					// Both sides are compared through year and day of year. DateTime.now() is read
					// separately for each check.
					isUpcoming = eventStart.getYear() == DateTime.now().getYear() && eventStart.getDayOfYear() == DateTime.now().getDayOfYear();
				} else {
					isUpcoming = false;
				}

				if (isUpcoming) {
					upcomingEvents.add(session);
				}
			}
		} else {
			upcomingEvents = null;
		}

		// Uses the same visibility rule as the current section: a null or empty sublist hides the
		// list and shows the hint.
		if (upcomingEvents != null && !upcomingEvents.isEmpty()) {
			((ExpandableLayout) this.findViewById(ViewIds.expandableLayoutUpcomingEvents)).expand();
			RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerViewUpcomingEvents);
			ViewExtensionsKt.setVisible(recyclerView);
			TextView errorHint = (TextView) this.findViewById(ViewIds.textViewUpcomingEventsErrorHint);
			ViewExtensionsKt.setGone(errorHint);
		} else {
			RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerViewUpcomingEvents);
			ViewExtensionsKt.setGone(recyclerView);
			TextView errorHint = (TextView) this.findViewById(ViewIds.textViewUpcomingEventsErrorHint);
			ViewExtensionsKt.setVisible(errorHint);
		}

		adapter.submitList(upcomingEvents);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// super.onDestroyView already dispatches to this clearViewCache override, so the map is
		// empty by this point and the second clear changes nothing.
		this.clearViewCache();
	}

	@Override
	public void setupViews(View view) {
		this.getProgramActivity().getRefreshNotifier().subscribe(new ClearAdapters());
		// setupViews is called from onViewCreated, so getView() is already set and the lookups
		// below can resolve their ids.
		RecyclerView currentEventsList = (RecyclerView) this.findViewById(ViewIds.recyclerViewCurrentEvents);
		currentEventsList.setAdapter(this.currentEventsAdapter);
		ViewUtils.INSTANCE.addItemDecorationIfAbsent((RecyclerView) this.findViewById(ViewIds.recyclerViewCurrentEvents), new VerticalOffsetDecoration(null, 0));
		RecyclerView upcomingEventsList = (RecyclerView) this.findViewById(ViewIds.recyclerViewUpcomingEvents);
		upcomingEventsList.setAdapter(this.upcomingEventsAdapter);
		ViewUtils.INSTANCE.addItemDecorationIfAbsent((RecyclerView) this.findViewById(ViewIds.recyclerViewUpcomingEvents), new VerticalOffsetDecoration(null, 0));
		((SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshPrograms)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public final void onRefresh() {
				ProgramMomentFragment.refreshEvents(ProgramMomentFragment.this);
			}
		});
		// Data is requested only after both adapters are attached and the swipe listener is set,
		// so the lists are wired before it is requested.
		this.observePrograms();
		ViewUtils viewUtils = ViewUtils.INSTANCE;
		ImageView expandIndicator = (ImageView) this.findViewById(ViewIds.imageViewCurrentEventsExpandIndicator);
		ExpandableLayout expandableLayout = (ExpandableLayout) this.findViewById(ViewIds.expandableLayoutCurrentEvents);
		viewUtils.bindExpandIndicator(expandIndicator, expandableLayout);
		viewUtils = ViewUtils.INSTANCE;
		expandIndicator = (ImageView) this.findViewById(ViewIds.imageViewUpcomingEventsExpandIndicator);
		expandableLayout = (ExpandableLayout) this.findViewById(ViewIds.expandableLayoutUpcomingEvents);
		viewUtils.bindExpandIndicator(expandIndicator, expandableLayout);
		ViewCompat.setNestedScrollingEnabled((RecyclerView) this.findViewById(ViewIds.recyclerViewCurrentEvents), false);
		ViewCompat.setNestedScrollingEnabled((RecyclerView) this.findViewById(ViewIds.recyclerViewUpcomingEvents), false);
	}

	@Override
	public void showPrograms(List<? extends Session> programs) {
		// Both filters read the same list. One needs a start before now and the other a start
		// after now, so no session appears in both sections.
		this.showCurrentEvents(programs);
		this.showUpcomingEvents(programs);
	}

	// Looks views up in the fragment's root view and caches them by id.
	@Override
	public View findViewById(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(id);
		// A cached null cannot be told apart from a missing entry, so an id with no matching view
		// is looked up again on every call.
		if (view == null) {
			View rootView = this.getView();
			// Without a root view, either before onCreateView has returned or after the view is
			// destroyed, null is returned and nothing is cached.
			if (rootView == null) {
				return null;
			}

			view = rootView.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	@Override
	public void clearViewCache() {
		// Guards the case where no lookup ever created the map.
		if (this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_program_moment;
	}

	/**
	 * The adapters live as long as the fragment, not its views. For that reason they are redrawn
	 * through the refresh notifier.
	 */
	public ProgramMomentFragment() {
		this.currentEventsAdapter = new ProgramAdapter();
		this.upcomingEventsAdapter = new ProgramAdapter();
	}
}
