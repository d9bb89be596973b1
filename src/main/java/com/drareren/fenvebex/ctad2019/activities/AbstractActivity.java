/*
 * Shows the list of presentation abstracts from the repository, with a search box and a two-level
 * filter of categories and their selectable list items. Every fetch goes through ItemsObserver,
 * whether it starts at init, on pull to refresh, when search closes or when nothing is left to
 * filter. ItemsObserver stores the presentations in items, submits them to the adapter and
 * rebuilds categories and listItems from the repository's types, themes and sub themes. Picking a
 * category fills the list item selector, and saving a selection marks categories active. Both
 * saving a selection and submitting a search call observeData, which filters items and submits the
 * result.
 */
package com.drareren.fenvebex.ctad2019.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity;
import com.drareren.fenvebex.ctad2019.activities.base.Screen;
import com.drareren.fenvebex.ctad2019.data.helpers.DiacriticsKt;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.AppSettings;
import com.drareren.fenvebex.ctad2019.model.Attendee;
import com.drareren.fenvebex.ctad2019.model.Choice;
import com.drareren.fenvebex.ctad2019.model.OrderedItem;
import com.drareren.fenvebex.ctad2019.model.Presentation;
import com.drareren.fenvebex.ctad2019.model.SubTheme;
import com.drareren.fenvebex.ctad2019.model.Tag;
import com.drareren.fenvebex.ctad2019.api.Resource;
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus;
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget;
import com.drareren.fenvebex.ctad2019.ui.adapters.AbstractAdapter;
import app.adapter.decoration.VerticalOffsetDecoration;
import com.fenvebex.key4eventslibs.widgets.categoryselector.Category;
import com.fenvebex.key4eventslibs.widgets.categoryselector.CategoryListener;
import com.fenvebex.key4eventslibs.widgets.categoryselector.CategorySelectorView;
import com.fenvebex.key4eventslibs.widgets.listitemselector.ListItem;
import com.fenvebex.key4eventslibs.widgets.listitemselector.ListItemSelectorListenerAdapter;
import com.fenvebex.key4eventslibs.widgets.listitemselector.ListItemSelectorView;
import com.fenvebex.key4eventslibs.widgets.search.SearchViewListener;
import com.fenvebex.key4eventslibs.widgets.search.SearchView;

import app.view.ObjectExtensionsKt;

import io.realm.RealmList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

public final class AbstractActivity extends BaseToolbarActivity {

	// Property metadata for the lazily created adapter.
	static final KProperty[] $$delegatedProperties = new KProperty[]{
			Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AbstractActivity.class),
					"adapter", "getAdapter()Lcom/drareren/fenvebex/ctad2019/ui/adapters/recyclerview/AbstractAdapter;"))};

	/**
	 * Map from view id to view, created on the first lookup by _$_findCachedViewById.
	 */
	private HashMap _$_findViewCache;
	/**
	 * Full list from the last fetch; observeData always filters from this list, not from what the
	 * adapter shows, so repeated searches do not narrow each other.
	 */
	private List<? extends Presentation> items = new ArrayList<>();
	/**
	 * Rebuilt on each fetch, with up to three categories, one per field id type, theme and
	 * subThemes that has data.
	 */
	private final ArrayList<Category> categories = new ArrayList<>();
	/**
	 * Values of all categories in one list, told apart by the field id inside each item's id.
	 * Selection state lives on these objects, so a fetch, which recreates them unselected, drops
	 * every selection.
	 */
	private final ArrayList<ListItem> listItems = new ArrayList<>();
	/**
	 * Adapter is created once, on the first getAdapter call, by AdapterInit.
	 */
	private final Lazy adapter$delegate = LazyKt.lazy(new AdapterInit());

	@Override
	public Screen getToolbarType() {
		return Screen.LIST;
	}

	@Override
	public SyncTarget[] getSyncServices() {
		return new SyncTarget[]{SyncTarget.ABSTRACTS};
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_abstract;
	}

	@Override
	public void onActionSelected(View view) {
		// This screen has no toolbar actions.
	}

	@Override
	public void onInitView(Bundle state, Intent intent) {
		// BackgroundObserver colours the search bar from the session's app settings.
		getThemeManager().withSession(new BackgroundObserver());
		// A tap on a row opens that presentation's details through the shared ItemClickAction.
		getAdapter().setItemClickListener(ItemClickAction.INSTANCE);
		RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerViewAbstract);
		recyclerView.setAdapter(getAdapter());
		ViewUtils viewUtils = ViewUtils.INSTANCE;
		RecyclerView decoratedRecyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerViewAbstract);
		viewUtils.addItemDecorationIfAbsent(decoratedRecyclerView, new VerticalOffsetDecoration(null, 0));
		((SwipeRefreshLayout) _$_findCachedViewById(ViewIds.swipeRefreshAbstract))
			.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					// Pull to refresh refetches the full list and replaces any search or filter
					// result on screen.
					observeItems();
				}
			});
		// Listeners are set before the first fetch is started.
		setupListeners();
		observeItems();
	}

	private final void observeItems() {
		// ItemsObserver handles the resource: it drives the refresh spinner from its status and
		// replaces items and categories with its data.
		getRepository().fetchAbstracts(new ItemsObserver());
	}

	private final void setupListeners() {
		((SearchView) _$_findCachedViewById(ViewIds.searchViewAbstract)).setOnSearchListener(new SearchViewListener() {
			@Override
			public void onSearchOpened() {
				// Pull to refresh stays off while search is open; onSearchClosed turns it back on.
				SwipeRefreshLayout layout = (SwipeRefreshLayout) _$_findCachedViewById(ViewIds.swipeRefreshAbstract);
				layout.setEnabled(false);
				((CategorySelectorView) _$_findCachedViewById(ViewIds.categorySelectorViewAbstract))
					.expandCategories();
			}

			@Override
			public void onSearchSubmitted(String text) {
				// Applies the submitted text together with any saved category filter.
				observeData();
				((ListItemSelectorView) _$_findCachedViewById(ViewIds.listItemSelectorViewAbstract))
					.collapse();
			}

			@Override
			public void onSearchClosed() {
				SwipeRefreshLayout layout = (SwipeRefreshLayout) _$_findCachedViewById(ViewIds.swipeRefreshAbstract);
				layout.setEnabled(true);
				((ListItemSelectorView) _$_findCachedViewById(ViewIds.listItemSelectorViewAbstract))
					.collapse();
				((CategorySelectorView) _$_findCachedViewById(ViewIds.categorySelectorViewAbstract))
					.collapseCategories();
				((CategorySelectorView) _$_findCachedViewById(ViewIds.categorySelectorViewAbstract))
					.getAdapterController().deactivateAll();
				// Clearing every list item and then refetching means closing search also drops all
				// category filters.
				deselectAll();
				observeItems();
			}
		});
		((CategorySelectorView) _$_findCachedViewById(ViewIds.categorySelectorViewAbstract))
			.setOnCategorySelectListener(new CategoryListener() {
				@Override
				public void onSelectionCleared() {
					((ListItemSelectorView) _$_findCachedViewById(ViewIds.listItemSelectorViewAbstract))
						.collapse();
				}

				@Override
				public void onCategorySelected(Category category) {
					// Shows only the list items whose id carries this category's field id.
					setListItemsForCategory(category);
					((SearchView) _$_findCachedViewById(ViewIds.searchViewAbstract)).disableEditTextIfEmpty();
				}
			});
		((ListItemSelectorView) _$_findCachedViewById(ViewIds.listItemSelectorViewAbstract))
			.setOnListItemSelectorListener(new ListItemSelectorListenerAdapter() {
				@Override
				public void onSelectionCleared() {
					// Clears only the items of the category now open in the selector.
					deselectMatchingItems();
				}

				@Override
				public void onSelectionSaved(List<ListItem> selectedItems) {
					// Active flags must be set before observeData, since it filters only on active
					// categories.
					markActiveCategories();
					((ListItemSelectorView) _$_findCachedViewById(ViewIds.listItemSelectorViewAbstract))
						.collapse();
					((CategorySelectorView) _$_findCachedViewById(ViewIds.categorySelectorViewAbstract))
						.clearSelection();
					observeData();
				}
			});
	}

	/**
	 * Unselects every list item of every category; category active flags are not touched here.
	 */
	private final void deselectAll() {
		for (ListItem listItem : listItems) {
			listItem.setSelected(false);
		}
	}

	/**
	 * Needs a selected category, since findSelectedCategory throws NoSuchElementException when
	 * none is selected. The test is a case-sensitive substring match, so "$subThemes:4" contains
	 * "Theme" but not "theme". Clearing the theme category therefore leaves sub theme selections
	 * alone.
	 */
	private final void deselectMatchingItems() {
		String id = findSelectedCategory().getFieldId();
		ArrayList<ListItem> matching = new ArrayList<>();
		for (ListItem listItem : listItems) {
			String itemId = listItem.getId();
			if (itemId != null && StringsKt.contains(itemId, id, false)) {
				matching.add(listItem);
			}
		}

		for (ListItem listItem : matching) {
			listItem.setSelected(false);
		}
	}

	/**
	 * Keeps the items whose id contains the field id, case-sensitively. For field id "type",
	 * "$type:3" is kept and "$theme:3" is dropped.
	 */
	private final List<ListItem> filterItemsByCategory(Category category) {
		ArrayList<ListItem> result = new ArrayList<>();
		for (ListItem listItem : listItems) {
			String itemId = listItem.getId();
			if (itemId != null && StringsKt.contains(itemId, category.getFieldId(), false)) {
				result.add(listItem);
			}
		}

		return result;
	}

	/**
	 * A null list leaves categories and list items unchanged. Otherwise both are rebuilt, and a
	 * category is added only if at least one presentation has a value for it. Its list items come
	 * from every value the repository holds, not only from values the presentations use. The
	 * rebuilt categories are then handed to the category selector.
	 */
	private final void updateCategories(List<? extends Presentation> list) {
		if (list != null) {
			categories.clear();
			listItems.clear();

			Collection<Presentation> withType = new ArrayList<>();
			for (Presentation item : list) {
				if (ObjectExtensionsKt.isNotNull(item.getType())) {
					withType.add(item);
				}
			}

			if (!withType.isEmpty()) {
				String title = getString(R.string.type);
				Category typeCat = new Category("type", title, false, false, 12, null);
				categories.add(typeCat);
				addCategoryItems(typeCat);
			}

			Collection<Presentation> withTheme = new ArrayList<>();
			for (Presentation item : list) {
				if (ObjectExtensionsKt.isNotNull(item.getTheme())) {
					withTheme.add(item);
				}
			}

			if (!withTheme.isEmpty()) {
				String title = getString(R.string.theme);
				Category themeCat = new Category("theme", title, false, false, 12, null);
				categories.add(themeCat);
				addCategoryItems(themeCat);
			}

			Collection<Presentation> withSubThemes = new ArrayList<>();
			for (Presentation item : list) {
				RealmList<Integer> subThemes = item.getSubThemes();
				// An empty sub theme list counts the same as none.
				if (subThemes != null && !subThemes.isEmpty()) {
					withSubThemes.add(item);
				}
			}

			if (!withSubThemes.isEmpty()) {
				String title = getString(R.string.sub_theme);
				Category subThemeCat = new Category("subThemes", title, false, false, 12, null);
				categories.add(subThemeCat);
				addCategoryItems(subThemeCat);
			}

			((CategorySelectorView) _$_findCachedViewById(ViewIds.categorySelectorViewAbstract))
				.setCategories(categories);
		}
	}

	/**
	 * Returns true at the first hit and is therefore an OR over all fields. Text fields are
	 * matched by substring. After them come the type, theme, sub theme and co-author lists, which
	 * observeData has already cut down to entries whose label or name matched. A presentation
	 * whose type id equals the id of a matching type is a hit even when none of its own text
	 * contains the search.
	 */
	private final boolean matchesSearch(String searchText, Presentation item, List<? extends Choice> allTypes,
		List<? extends Tag> allTags, List<? extends SubTheme> allSubThemes, List<? extends Attendee> allCoAuthors) {
		// The search text and each field go through removeDiacritics, and comparison ignores case.
		searchText = DiacriticsKt.removeDiacritics(searchText);
		String number = item.getNumber();
		if (number != null) {
			// Diacritics come off the field and the search text alike.
			String normalized = DiacriticsKt.removeDiacritics(number);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		String title = item.getTitle();
		if (title != null) {
			String normalized = DiacriticsKt.removeDiacritics(title);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		String area = item.getArea1();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea2();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea3();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea4();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea5();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea6();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea7();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea8();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea9();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		area = item.getArea10();
		if (area != null) {
			String normalized = DiacriticsKt.removeDiacritics(area);
			if (normalized != null && StringsKt.contains(normalized, searchText, true)) {
				return true;
			}
		}

		// Matches through a type, theme, sub theme or co-author whose name matched the search.
		for (Choice type : allTypes) {
			Integer typeId = type.readId();
			// A presentation with a null type never matches, because the equals call is made on
			// the non-null type id.
			if (typeId != null && typeId.equals(item.getType())) {
				return true;
			}
		}

		for (Tag tag : allTags) {
			Integer tagId = tag.readId();
			if (tagId != null && tagId.equals(item.getTheme())) {
				return true;
			}
		}

		for (SubTheme subTheme : allSubThemes) {
			RealmList<Integer> subThemes = item.getSubThemes();
			// A hit when the presentation lists the id of any sub theme whose label matched.
			if (subThemes != null && subThemes.contains(subTheme.readId())) {
				return true;
			}
		}

		for (Attendee attendee : allCoAuthors) {
			RealmList<OrderedItem> coAuthors = item.getCoAuthors();
			if (coAuthors != null) {
				for (OrderedItem coAuthor : coAuthors) {
					// areEqual treats two nulls as equal and never throws on null.
					if (Intrinsics.areEqual(coAuthor.getIdValue(), attendee.getId())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Selected items of one category, found by the same field id substring test as
	 * filterItemsByCategory.
	 */
	private final List<ListItem> selectedItemsOf(Category category) {
		ArrayList<ListItem> result = new ArrayList<>();
		for (ListItem listItem : filterItemsByCategory(category)) {
			if (listItem.isSelected()) {
				result.add(listItem);
			}
		}

		return result;
	}

	/**
	 * The selector is expanded first and then filled with this category's items.
	 */
	private final void setListItemsForCategory(Category category) {
		((ListItemSelectorView) _$_findCachedViewById(ViewIds.listItemSelectorViewAbstract)).expand();
		((ListItemSelectorView) _$_findCachedViewById(ViewIds.listItemSelectorViewAbstract))
			.setListItems(filterItemsByCategory(category));
	}

	// List item ids have the form "$<fieldId>:<id>".
	private final void addCategoryItems(Category category) {
		// Only the field ids type, theme and subThemes produce items; any other id returns without
		// adding anything.
		String fieldId = category.getFieldId();
		ArrayList<ListItem> target;
		Collection<ListItem> newItems;
		if (Intrinsics.areEqual(fieldId, "type")) {
			target = listItems;
			// distinct drops repeated entries by equals before they are turned into list items.
			Iterable types = CollectionsKt.distinct((Iterable) getRepository().getChoices());
			// collectionSizeOrDefault gives the size of a Collection and 10 for any other
			// Iterable, used only as the initial capacity.
			newItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
			for (Object element : types) {
				Choice type = (Choice) element;
				newItems.add(new ListItem("$" + category.getFieldId() + ":" + type.readId(), type.readLabel(),
					false));
			}
		} else if (Intrinsics.areEqual(fieldId, "theme")) {
			target = listItems;
			Iterable themes = CollectionsKt.distinct((Iterable) getRepository().getLabels());
			newItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(themes, 10));
			for (Object element : themes) {
				Tag tag = (Tag) element;
				newItems.add(new ListItem("$" + category.getFieldId() + ":" + tag.readId(), tag.readLabel(),
					false));
			}
		} else {
			if (!Intrinsics.areEqual(fieldId, "subThemes")) {
				return;
			}

			target = listItems;
			Iterable subThemes = CollectionsKt.distinct((Iterable) getRepository().getSubThemes());
			newItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subThemes, 10));
			for (Object element : subThemes) {
				SubTheme subTheme = (SubTheme) element;
				newItems.add(new ListItem("$" + category.getFieldId() + ":" + subTheme.readId(), subTheme.readLabel(),
					false));
			}
		}

		// Items are appended, so updateCategories must clear listItems first to avoid duplicates.
		target.addAll(newItems);
	}

	/**
	 * A category becomes active when at least one of its list items is selected, and inactive
	 * otherwise; the inner loop stops at the first hit.
	 */
	private final void markActiveCategories() {
		for (Category category : categories) {
			boolean hasSelection = false;
			for (ListItem listItem : listItems) {
				String itemId = listItem.getId();
				if (itemId != null && StringsKt.contains(itemId, category.getFieldId(), false)
					&& listItem.isSelected()) {
					hasSelection = true;
					break;
				}
			}

			category.setActive(hasSelection);
		}
	}

	/**
	 * With no search text and no selection it refetches the full list. Otherwise it filters items
	 * by the active categories and finds the search matches. With a category filter it submits the
	 * union of both results. Without one it submits only the search matches, which is an empty
	 * list when there is no search text.
	 */
	private final void observeData() {
		CharSequence searchText = ((SearchView) _$_findCachedViewById(ViewIds.searchViewAbstract)).getSearchText();
		searchText = DiacriticsKt.removeDiacritics(searchText.toString());
		// Emptiness is checked after normalization, so the search counts only when text remains
		// once diacritics are removed.
		boolean isSearching = searchText.length() > 0;
		// Counts selected items of any category, whether or not that category was marked active.
		boolean isFiltering = !selectedListItems().isEmpty();
		if (isSearching || isFiltering) {
			// With empty search text every label contains "" and so matches. These four lists are
			// read only by matchesSearch, which runs only when searching.
			List<Choice> matchingTypes = new ArrayList<>();
			for (Object element : getRepository().getChoices()) {
				Choice type = (Choice) element;
				String label = type.readLabel();
				String normalized;
				if (label != null && (normalized = DiacriticsKt.removeDiacritics(label)) != null
					&& StringsKt.contains(normalized, searchText, true)) {
					matchingTypes.add(type);
				}
			}

			List<Tag> matchingThemes = new ArrayList<>();
			for (Object element : getRepository().getLabels()) {
				Tag tag = (Tag) element;
				String label = tag.readLabel();
				String normalized;
				if (label != null && (normalized = DiacriticsKt.removeDiacritics(label)) != null
					&& StringsKt.contains(normalized, searchText, true)) {
					matchingThemes.add(tag);
				}
			}

			List<SubTheme> matchingSubThemes = new ArrayList<>();
			for (Object element : getRepository().getSubThemes()) {
				SubTheme subTheme = (SubTheme) element;
				String label = subTheme.readLabel();
				String normalized;
				if (label != null && (normalized = DiacriticsKt.removeDiacritics(label)) != null
					&& StringsKt.contains(normalized, searchText, true)) {
					matchingSubThemes.add(subTheme);
				}
			}

			List<Attendee> matchingAttendees = new ArrayList<>();
			for (Object element : getRepository().getAllAttendees()) {
				Attendee attendee = (Attendee) element;
				String firstName = attendee.getFirstName();
				String normalizedFirstName;
				boolean matches;
				// An attendee matches on first name or, failing that, on last name.
				if (firstName == null || (normalizedFirstName = DiacriticsKt.removeDiacritics(firstName)) == null
					|| !StringsKt.contains(normalizedFirstName, searchText, true)) {
					String lastName = attendee.getLastName();
					String normalizedLastName;
					matches = lastName != null && (normalizedLastName = DiacriticsKt.removeDiacritics(lastName)) != null
						&& StringsKt.contains(normalizedLastName, searchText, true);
				} else {
					matches = true;
				}

				if (matches) {
					matchingAttendees.add(attendee);
				}
			}

			// Only selections inside active categories filter the list.
			List<Category> activeCategories = findActiveCategories();
			ArrayList<ListItem> selectedItems = new ArrayList<>();
			for (Category category : activeCategories) {
				selectedItems.addAll(selectedItemsOf(category));
			}

			boolean filterType = false;
			for (Category category : activeCategories) {
				if (Intrinsics.areEqual(category.getFieldId(), "type")) {
					filterType = true;
					break;
				}
			}

			boolean filterTheme = false;
			for (Category category : activeCategories) {
				if (Intrinsics.areEqual(category.getFieldId(), "theme")) {
					filterTheme = true;
					break;
				}
			}

			boolean filterSubTheme = false;
			for (Category category : activeCategories) {
				if (Intrinsics.areEqual(category.getFieldId(), "subThemes")) {
					filterSubTheme = true;
					break;
				}
			}

			// True when at least one active category is type, theme or subThemes.
			boolean filterByCategory = filterType || filterTheme || filterSubTheme;
			List<? extends Presentation> items = this.items;
			// A presentation of type 3 matches "$type:3" but not "$type:13", because the suffix
			// includes the colon. A null type is compared as ":null" and matches no item.
			if (filterType) {
				ArrayList<Presentation> byType = new ArrayList<>();
				for (Presentation item : items) {
					boolean matches = false;
					for (ListItem listItem : selectedItems) {
						String id = listItem.getId();
						if (id != null && StringsKt.contains(id, "type", false)
							&& id.endsWith(":" + item.getType())) {
							matches = true;
							break;
						}
					}

					if (matches) {
						byType.add(item);
					}
				}

				items = byType;
			}

			// The theme filter runs on the output of the type filter. Categories therefore combine
			// with AND, while the values selected within one category combine with OR.
			List<? extends Presentation> resultByTheme;
			if (filterTheme) {
				ArrayList<Presentation> byTheme = new ArrayList<>();
				for (Presentation item : items) {
					boolean matches = false;
					for (ListItem listItem : selectedItems) {
						String id = listItem.getId();
						if (id != null && StringsKt.contains(id, "theme", false)
							&& id.endsWith(":" + item.getTheme())) {
							matches = true;
							break;
						}
					}

					if (matches) {
						byTheme.add(item);
					}
				}

				resultByTheme = byTheme;
			} else {
				resultByTheme = items;
			}

			Collection<? extends Presentation> resultBySubTheme;
			if (filterSubTheme) {
				Collection<Presentation> bySubTheme = new ArrayList<>();
				for (Presentation item : resultByTheme) {
					boolean matches = false;
					for (ListItem listItem : selectedItems) {
						String id = listItem.getId();
						if (id != null && StringsKt.contains(id, "subThemes", false)) {
							RealmList<Integer> subThemes = item.getSubThemes();
							if (subThemes != null) {
								// "$subThemes:7" splits into "$subThemes" and "7", and the 7 is
								// then looked up in the presentation's sub theme ids. parseInt
								// throws NumberFormatException if the part after the colon is not
								// a number.
								List<String> parts = StringsKt.split(id, new String[]{":"}, false, 0);
								Integer subThemeId = Integer.parseInt(parts.get(1));
								if (subThemes.contains(subThemeId)) {
									matches = true;
									break;
								}
							}
						}
					}

					if (matches) {
						bySubTheme.add(item);
					}
				}

				resultBySubTheme = bySubTheme;
			} else {
				resultBySubTheme = resultByTheme;
			}

			List<Presentation> searchResults = new ArrayList<>();
			// Search runs over the whole list, not the category result, and passes the raw text,
			// which matchesSearch normalizes.
			if (isSearching) {
				ArrayList<Presentation> matchingItems = new ArrayList<>();
				for (Presentation item : this.items) {
					if (matchesSearch(((SearchView) _$_findCachedViewById(ViewIds.searchViewAbstract)).getSearchText(),
						item, matchingTypes, matchingThemes, matchingSubThemes, matchingAttendees)) {
						matchingItems.add(item);
					}
				}

				searchResults = matchingItems;
			}

			// The union is an OR of filter and search. With a type filter on A and text that
			// matches only B, both A and B are shown. distinct keeps one copy of a presentation
			// found by both.
			List finalList = filterByCategory ? CollectionsKt.distinct(CollectionsKt.plus(resultBySubTheme, searchResults)) : searchResults;
			getAdapter().submitList(finalList);
		} else {
			// With nothing to search or filter, the full list is fetched again.
			observeItems();
		}
	}

	private final List<Category> findActiveCategories() {
		ArrayList<Category> result = new ArrayList<>();
		for (Category category : categories) {
			if (category.isActive()) {
				result.add(category);
			}
		}

		return result;
	}

	private final AbstractAdapter getAdapter() {
		return (AbstractAdapter) adapter$delegate.getValue();
	}

	/**
	 * Returns the first category flagged selected and throws NoSuchElementException when there is
	 * none.
	 */
	private final Category findSelectedCategory() {
		for (Category category : categories) {
			if (category.isSelected()) {
				return category;
			}
		}

		throw new NoSuchElementException("Collection contains no element matching the predicate.");
	}

	/**
	 * Selected list items across all categories, active or not.
	 */
	private final List<ListItem> selectedListItems() {
		ArrayList<ListItem> result = new ArrayList<>();
		for (ListItem listItem : listItems) {
			if (listItem.isSelected()) {
				result.add(listItem);
			}
		}

		return result;
	}

	/**
	 * A lookup that found no view stores null, and get then returns null, so later calls search
	 * again rather than keep the miss.
	 */
	public View _$_findCachedViewById(int id) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}

		View view = (View) _$_findViewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			_$_findViewCache.put(id, view);
		}

		return view;
	}

	/**
	 * Session callback that receives AppSettings and paints the search bar with the top background
	 * colour.
	 */
	private final class BackgroundObserver extends Lambda implements Function1 {
		BackgroundObserver() {
			super(1);
		}

		@Override
		public Object invoke(Object p1) {
			applyBackground((AppSettings) p1);
			return Unit.INSTANCE;
		}

		public final void applyBackground(AppSettings settings) {
			String color = settings.readTopBackgroundColor();
			if (color != null) {
				// Color.parseColor throws IllegalArgumentException for a colour string it cannot
				// parse; a null colour leaves the background unchanged.
				ColorDrawable drawable = new ColorDrawable(Color.parseColor(color));
				SearchView searchView = (SearchView) _$_findCachedViewById(ViewIds.searchViewAbstract);
				if (searchView != null) {
					searchView.setBackground(drawable);
				}
			}
		}
	}

	private final class ItemsObserver extends Lambda implements Function1 {
		ItemsObserver() {
			super(1);
		}

		@Override
		public Object invoke(Object p1) {
			handleResource((Resource) p1);
			return Unit.INSTANCE;
		}

		public final void handleResource(Resource resource) {
			SwipeRefreshLayout layout = (SwipeRefreshLayout) _$_findCachedViewById(ViewIds.swipeRefreshAbstract);
			// The spinner shows only while the status is LOADING; any other status hides it.
			layout.setRefreshing(resource.getStatus() == ResourceStatus.LOADING);
			List data = (List) resource.getData();
			if (data == null) {
				// Null data shows an empty list, and updateCategories then clears all
				// categories.
				data = new ArrayList();
			}

			// items is replaced before updateCategories, so a later observeData filters the new
			// data.
			items = data;
			getAdapter().submitList(items);
			updateCategories(items);
		}
	}

	private final class AdapterInit extends Lambda implements Function0 {
		AdapterInit() {
			super(0);
		}

		@Override
		public AbstractAdapter invoke() {
			// Runs once; the result is kept by the lazy delegate.
			return AbstractAdapter.FACTORY.create(getRepository());
		}
	}
}
