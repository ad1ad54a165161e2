/*
 * The walker side: it gives each view's bounds as JSON, and traverse feeds views to a
 * ViewCallback.
 */
package visibility;

import android.view.View;

import org.json.JSONObject;

public interface ViewTraversal {

    JSONObject getBounds(View view);

    void traverse(View view, JSONObject bounds, ViewCallback callback, boolean checkVisibility);
}
