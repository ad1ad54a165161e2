/*
 * Finds the distinct root views of all visible tracked views and hands each root to the callback,
 * together with the delegate traversal that descends into it. Roots are visited in ascending Z
 * order. When the ViewObserver singleton is null, nothing is visited.
 */
package visibility;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

import tracking.TrackedView;

import observer.ViewObserver;

import util.BoundsFactory;

import util.ViewUtils;

public class RootViewCollector implements ViewTraversal {

    private final ViewTraversal delegate;

    public RootViewCollector(ViewTraversal delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject getBounds(View view) {
        // The root level has no bounds of its own, so a zero rectangle is returned for any view.
        return BoundsFactory.create(0, 0, 0, 0);
    }

    @Override
    public void traverse(View view, JSONObject bounds,
                         ViewCallback callback, boolean checkVisibility) {

        ArrayList<View> rootViews = new ArrayList<>();
        ViewObserver observer = ViewObserver.getInstance();

        if (observer != null) {
            Collection<TrackedView> tracked = observer.getTrackedViews();
            // An identity map compares roots by reference, so each window root is added once even
            // when many tracked views share it.
            IdentityHashMap<View, View> seen = new IdentityHashMap<>(tracked.size() * 2 + 3);

            for (TrackedView trackedView : tracked) {
                View candidate = trackedView.getView();
                if (candidate == null || !ViewUtils.isVisible(candidate)) {
                    continue;
                }
                View root = candidate.getRootView();
                if (root == null) {
                    continue;
                }
                if (!seen.containsKey(root)) {
                    seen.put(root, root);

                    // Keep the root views ordered by ascending Z
                    float z = ViewUtils.getZ(root);
                    int insertIndex = rootViews.size();

                    // Insertion step: walks back past roots with greater Z, so roots with equal Z
                    // keep discovery order. Example: with Zs [0, 2] and a new z of 1, insertIndex
                    // drops from 2 to 1 and the list becomes [0, 1, 2].
                    while (insertIndex > 0 && ViewUtils.getZ(rootViews.get(insertIndex - 1)) > z) {
                        insertIndex--;
                    }
                    rootViews.add(insertIndex, root);
                }
            }
        }

        for (View root : rootViews) {
            callback.visit(root, delegate, bounds);
        }
    }
}
