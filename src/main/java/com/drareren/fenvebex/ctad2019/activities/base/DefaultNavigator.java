package com.drareren.fenvebex.ctad2019.activities.base;

public class DefaultNavigator implements Navigator {
	
	public void execute() {
		// not implemented: always throws a NullPointerException
		throw null;
	}
	
	public void reset() {
	}
	
}
