/*
 * Narrow handle that lets a caller switch every category to inactive without reaching the rest of
 * the adapter.
 */
package com.fenvebex.key4eventslibs.widgets.categoryselector;

public interface CategoryAdapterController {
   void deactivateAll();
}
