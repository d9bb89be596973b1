/*
 * Callbacks from ListItemSelectorView for a save, the end of that save, and clear-all clicks.
 */
package com.fenvebex.key4eventslibs.widgets.listitemselector;

import java.util.List;

public interface ListItemSelectorListener {//对外的接口

    //回调事件
    void onSelectionSaved(List<ListItem> selectedItems);

    void onSelectionCleared();

    void onSaveCompleted();

}
