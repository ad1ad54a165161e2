/*
 * Builds a new JSONObject per call, setting the integer keys x, y, width and height from the
 * arguments in that order. The class cannot be instantiated.
 */
package util;

import org.json.JSONException;
import org.json.JSONObject;

public final class BoundsFactory {

    private BoundsFactory() {
    }

    public static JSONObject create(int x, int y, int width, int height) {
        JSONObject bounds = new JSONObject();
        try {
            bounds.put("x", x);
            bounds.put("y", y);
            bounds.put("width", width);
            bounds.put("height", height);
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers or a null key, and ints are neither.
        }
        return bounds;
    }
}
