/*
 * Walks one level of a view hierarchy. It reports a view's on-screen bounds and visits the view's
 * direct children, passing itself so the callback can recurse. With checkVisibility set, children
 * are grouped by Z and visited from lowest to highest Z; otherwise they are visited in child index
 * order.
 */
package visibility;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import util.BoundsFactory;

public class ViewTreeWalker implements ViewTraversal {

    /**
     * A buffer reused by every getBounds call, so calls on one instance must not overlap.
     */
    private final int[] location = new int[2];

    @Override
    public JSONObject getBounds(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        view.getLocationOnScreen(location);
        return BoundsFactory.create(location[0], location[1], w, h);
    }

    @Override
    public void traverse(View view, JSONObject bounds, ViewCallback callback, boolean checkVisibility) {
        // A view that is not a group has no children, so nothing is visited.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup group = (ViewGroup) view;
        if (checkVisibility) {
            // Map of render Z values to views
            HashMap<Float, ArrayList<View>> zOrderedChildren = new HashMap<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                ArrayList<View> viewsWithThisZ = zOrderedChildren.get(child.getZ());
                if (viewsWithThisZ == null) {
                    viewsWithThisZ = new ArrayList<>();
                    zOrderedChildren.put(child.getZ(), viewsWithThisZ);
                }
                // Within one Z value children keep index order. Example: children with Z [1, 0, 1]
                // are visited as child 1, child 0, child 2.
                viewsWithThisZ.add(child);
            }

            // Create a list of the Z values, sort it (lowest to highest) to get draw order
            ArrayList<Float> zValues = new ArrayList<>(zOrderedChildren.keySet());
            Collections.sort(zValues);

            // Loop through in Z order (low to high)
            for (Float z : zValues) {
                ArrayList<View> childrenAtZ = zOrderedChildren.get(z);
                for (View child : childrenAtZ) {
                    callback.visit(child, this, bounds);
                }
            }
        } else {
            for (int i = 0; i < group.getChildCount(); i++) {
                callback.visit(group.getChildAt(i), this, bounds);
            }
        }
    }
}
