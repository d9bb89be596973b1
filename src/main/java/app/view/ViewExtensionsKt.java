package app.view;

import android.view.View;

public final class ViewExtensionsKt {

	/** Sets view state to GONE */
	public static final void setGone(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * Toggles gone state to view.
	 * @param view {@link View} to be used
	 * @param visible true for VISIBLE and false for GONE
	 */
	public static final void toggleGone(View view, boolean visible) {
		// Hiding uses GONE, so the view also stops taking up layout space.
		if (visible) {
			setVisible(view);
		} else {
			setGone(view);
		}
	}

	/** Sets view state to INVISIBLE */
	public static final void setInvisible(View view) {
		// INVISIBLE hides the view but keeps its layout space, unlike GONE.
		view.setVisibility(View.INVISIBLE);
	}

	/** Sets view state to VISIBLE */
	public static final void setVisible(View view) {
		view.setVisibility(View.VISIBLE);
	}

}
