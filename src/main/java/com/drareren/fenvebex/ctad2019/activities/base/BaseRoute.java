package com.drareren.fenvebex.ctad2019.activities.base;

/**
 * Route placeholder whose only method cannot complete normally.
 */
public class BaseRoute implements Routable {
	
	public void execute() {
		// not implemented: always throws a NullPointerException
		throw null;
	}
	
}
