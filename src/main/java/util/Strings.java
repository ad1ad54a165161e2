/*
 * One static check for a repeated JSON payload, comparing objects by their toString text rather
 * than field by field.
 */
package util;

import org.json.JSONObject;

public final class Strings {

    private Strings() {
    }

    /** True when both are null or both hold the same JSON text. */
    public static boolean isDuplicate(JSONObject current, JSONObject last) {
        if (current == null || last == null) {
            return current == last;
        }
        return current.toString().equals(last.toString());
    }
}
