/*
 * Holds one shared default Requirement, REQUIRED, set once in the static initializer and readable
 * through the field or getDefaultMode.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

public final class DefaultFieldMode {
	
	public static final Requirement defaultMode;
	
	public final Requirement getDefaultMode() {
		return defaultMode;
	}
	
	private DefaultFieldMode() {
	}
	
	static {
		DefaultFieldMode instance = new DefaultFieldMode();
		INSTANCE = instance;
		defaultMode = Requirement.REQUIRED;
	}
	
	public static final DefaultFieldMode INSTANCE;
}
