/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.fenvebex.key4eventslibs.widgets.categoryselector;

public interface CategoryMarker {
}
