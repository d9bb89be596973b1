/*
 * Recycler adapter over ListItem rows. It inflates item_list_selector, creates a
 * ListItemViewHolder per row and answers selection queries by scanning the items in order. The
 * change callback is handed to each holder when that holder is created. setListener must therefore
 * run before the recycler builds holders; holders made earlier keep the value they were given.
 */
package com.fenvebex.key4eventslibs.widgets.listitemselector;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import app.adapter.holder.BaseRecyclerAdapter;
import app.adapter.holder.BindableHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ListItemAdapter
        extends BaseRecyclerAdapter<ListItem>
        implements AdapterController {

    private Function0<Unit> listener;

    @Override
    protected BindableHolder<ListItem> createViewHolder(View view) {
        return new ListItemViewHolder(view, listener);
    }

    public void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_list_selector;
    }

    /**
     * Returns a new list of the selected items in adapter order, which is empty when nothing is
     * selected.
     */
    public List<ListItem> getSelectedItems() {
        Iterable<ListItem> listItems = getItems();
        Collection<ListItem> destination = new ArrayList<>();
        for (Object element: listItems) {
            if (((ListItem)element).isSelected()) {
                destination.add((ListItem) element);
            }
        }
        return (List<ListItem>) destination;
    }

    public boolean hasSelectedItem() {
        List<ListItem> listItems = getItems();
        boolean isTrue = false;
        // Returns false at once for an empty list; otherwise the scan stops at the first selected
        // item.
        if ((listItems instanceof Collection) && listItems.isEmpty()) {
            return isTrue;
        }
        Iterator<ListItem> it = listItems.iterator();
        while (it.hasNext()){
            if (it.next().isSelected()){
                return true;
            }
        }
        return isTrue;
    }

    public void deselectAll() {
        for (ListItem item : getItems()) {
            item.setSelected(false);
        }
        // The flags are cleared first and then every row is rebound, so each checkbox is reset
        // from the model.
        notifyDataSetChanged();
    }
}
