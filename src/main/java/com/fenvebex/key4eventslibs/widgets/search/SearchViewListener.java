/*
 * Callbacks that SearchView fires on search open, submit of a non-empty query, and close.
 */
package com.fenvebex.key4eventslibs.widgets.search;

public interface SearchViewListener {

    void onSearchOpened();

    void onSearchSubmitted(String query);

    void onSearchClosed();

}
