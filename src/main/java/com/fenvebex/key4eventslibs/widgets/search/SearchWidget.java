/*
 * A type that declares no methods; SearchView implements it as a marker.
 */
package com.fenvebex.key4eventslibs.widgets.search;

public interface SearchWidget {
}
