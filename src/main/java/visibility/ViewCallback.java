/*
 * The visitor side of a view walk; ViewTraversal.traverse takes one of these.
 */
package visibility;

import android.view.View;

import org.json.JSONObject;

public interface ViewCallback {

    /** Called for each view a traversal reaches; traversal is the one to descend into it with. */
    void visit(View view, ViewTraversal traversal, JSONObject bounds);
}
