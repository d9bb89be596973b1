/*
 * Implements every SearchViewListener callback as an empty method, so a subclass overrides only
 * the ones it needs.
 */
package com.fenvebex.key4eventslibs.widgets.search;

public class SearchViewListenerAdapter implements SearchViewListener {

    @Override
    public void onSearchOpened() {

    }

    @Override
    public void onSearchSubmitted(String query) {

    }

    @Override
    public void onSearchClosed() {

    }


}
