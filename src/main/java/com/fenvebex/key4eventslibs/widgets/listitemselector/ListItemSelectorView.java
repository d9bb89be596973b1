/*
 * Expandable panel that shows ListItem rows as checkboxes in a vertical recycler, with a save
 * button and a clear-all button. Row toggles flow through ListItemViewHolder into the adapter
 * callback. That callback shows the clear-all button only while some item is selected. Button
 * clicks read or reset the adapter and then notify the external ListItemSelectorListener, which
 * may be null.
 */
package com.fenvebex.key4eventslibs.widgets.listitemselector;

import android.content.Context;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.Button;

import com.drareren.fenvebex.ctad2019.R;
import app.view.ViewExtensionsKt;
import kotlin.Unit;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ListItemSelectorView extends ExpandableLayout implements ExpandableSelector {

    private RecyclerView recyclerViewListItems;

    private ListItemAdapter listItemAdapter;

    private Button buttonSaveListItems;

    private Button buttonUnSelectAllListItems;

    private ListItemSelectorListener listener;


    /**
     * Order matters: the layout must be inflated before views are looked up, and setupRecycler
     * must create the adapter before the visibility check dereferences it.
     */
    public ListItemSelectorView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_list_item_selector, this);
        bindViews();
        setupButtons();
        setupRecycler();
        updateUnselectAllVisibility();
    }

    public ListItemSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_list_item_selector, this);
        bindViews();
        setupButtons();
        setupRecycler();
        updateUnselectAllVisibility();
    }

    private void bindViews() {
        recyclerViewListItems =
                (RecyclerView) findViewById(R.id.recyclerViewListItems);
        buttonSaveListItems =
                (Button) findViewById(R.id.buttonSaveListItems);
        buttonUnSelectAllListItems =
                (Button) findViewById(R.id.buttonUnSelectAllListItems);
    }

    private void setupButtons() {
        // A save sends the selected items and then the completion callback; each call checks
        // separately for a listener.
        buttonSaveListItems.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelectionSaved(listItemAdapter.getSelectedItems());
            }
            if (listener != null) {
                listener.onSaveCompleted();
            }
        });
        buttonUnSelectAllListItems.setOnClickListener(v -> {
            // deselectAll rebinds the rows. This handler does not update the clear button's
            // visibility; the row callback does that when rebinding resets a checked box.
            listItemAdapter.deselectAll();
            if (listener != null) {
                listener.onSelectionCleared();
            }
        });
    }

    private void setupRecycler() {
        listItemAdapter = new ListItemAdapter();
        // Function0<Unit> requires a return value, hence Unit.INSTANCE.
        listItemAdapter.setListener(() -> {
            updateUnselectAllVisibility();
            return Unit.INSTANCE;
        });
        recyclerViewListItems.setLayoutManager(
                new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL, false));
        recyclerViewListItems.setAdapter(listItemAdapter);
        // Nested scrolling is off, so the list does not scroll separately from a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerViewListItems, false);
    }

    private void updateUnselectAllVisibility() {
        if (listItemAdapter.hasSelectedItem()) {
            ViewExtensionsKt.setVisible(buttonUnSelectAllListItems);
        } else {
            ViewExtensionsKt.setGone(buttonUnSelectAllListItems);
        }
    }

    public void expand() {
        super.expand();
    }

    public void collapse() {
        super.collapse();
    }

    /**
     * Exposes the adapter only as the method-less AdapterController type.
     */
    public AdapterController getAdapterController() {
        return listItemAdapter;
    }

    public void setListItems(List<ListItem> listItems) {
        // Replaces the rows without re-checking the clear button's visibility.
        listItemAdapter.setItems(listItems);
    }

    public void setOnListItemSelectorListener(ListItemSelectorListener listener) {
        this.listener = listener;
    }
}
