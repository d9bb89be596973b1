/*
 * Static null test that returns true for any non-null reference.
 */
package app.view;

public final class ObjectExtensionsKt {

	public static final boolean isNotNull(Object object) {
		return object != null;
	}
	
}
