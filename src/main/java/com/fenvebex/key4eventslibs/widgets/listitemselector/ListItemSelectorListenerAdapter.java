/*
 * Implements all three ListItemSelectorListener callbacks as empty methods, so a subclass
 * overrides only the ones it needs.
 */
package com.fenvebex.key4eventslibs.widgets.listitemselector;

import java.util.List;

public class ListItemSelectorListenerAdapter implements ListItemSelectorListener {
    @Override
    public void onSelectionSaved(List<ListItem> selectedItems) {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onSaveCompleted() {

    }
}
