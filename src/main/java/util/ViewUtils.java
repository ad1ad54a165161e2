/*
 * Static pass-throughs to View.isShown and View.getZ; the private constructor blocks instances.
 */
package util;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** True when the view and all its ancestors are visible and it is attached to a window. */
    public static boolean isVisible(View view) {
        return view.isShown();
    }

    public static float getZ(View view) {
        return view.getZ();
    }
}
