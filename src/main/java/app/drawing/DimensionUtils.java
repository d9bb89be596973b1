package app.drawing;

import android.content.res.Resources;

/**
 * Transforms dp to pixels and fetches density of view
 */
public final class DimensionUtils {

    public final static DimensionUtils INSTANCE = new DimensionUtils();

    private DimensionUtils() {
    }

    private float getDensity(Resources resources) {
        return resources.getDisplayMetrics().density;
    }

    public float toPixels(Resources resources, float dp) {
        // Example: 16 dp at density 3.0 gives 48 pixels.
        return getDensity(resources) * dp;
    }
}
