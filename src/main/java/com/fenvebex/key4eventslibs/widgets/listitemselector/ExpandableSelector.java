/*
 * Method-less interface implemented by ListItemSelectorView.
 */
package com.fenvebex.key4eventslibs.widgets.listitemselector;

public interface ExpandableSelector {
}
