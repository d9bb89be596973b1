/*
 * Enumerates positive, negative and neutral dialog buttons.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

public enum DialogButton {
	
	POSITIVE, NEGATIVE, NEUTRAL
	
}
