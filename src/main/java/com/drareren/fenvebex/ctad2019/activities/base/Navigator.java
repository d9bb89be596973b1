/*
 * Declares an empty interface that DefaultNavigator implements.
 */
package com.drareren.fenvebex.ctad2019.activities.base;

public interface Navigator {
	
}
