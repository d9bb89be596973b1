/*
 * Enumerates four screen kinds: main, list, viewer and detail.
 */
package com.drareren.fenvebex.ctad2019.activities.base;

public enum Screen {
	MAIN, LIST, VIEWER, DETAIL
}
