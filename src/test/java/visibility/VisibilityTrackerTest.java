/*
 * Checks the traversal in the visibility package. The strategy from VisibilityTracker should visit
 * the root view of each window that holds a visible tracked view, and ViewTreeWalker should report
 * screen bounds and visit a group's children. Tracked views go into the list of the ViewObserver
 * singleton, which tearDown empties after each test. Both tests build real views in a Robolectric
 * activity and its dialogs, then collect what the traversal callback receives.
 */
package visibility;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import observer.ViewObserver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tracking.TrackedView;

@RunWith(RobolectricTestRunner.class)
public class VisibilityTrackerTest {
    /**
     * Built once per test instance; every view, dialog and window in the tests belongs to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        ViewObserver.getInstance().getTrackedViews().clear();
    }

    /**
     * Adds a 10 by 20 child with the given z, since z is what the ordering of the walker is tested
     * on.
     */
    private View add(FrameLayout parent, float z) {
        View child = new View(activity);
        child.setZ(z);
        parent.addView(child, new FrameLayout.LayoutParams(10, 20));
        return child;
    }

    /**
     * Puts the view into a dialog window of its own, so its root view is separate from the
     * activity's root.
     */
    private View show(View view) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
        return view;
    }

    @Test
    public void visitsEachVisibleTrackedRootOnceLowestZFirst() {
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        View first = add(content, 0);
        View second = add(content, 0);
        View inDialog = show(new View(activity));
        View hidden = show(new View(activity));
        // Made GONE after showing, so its dialog root is expected to be left out.
        hidden.setVisibility(View.GONE);
        View activityRoot = first.getRootView();
        View dialogRoot = inDialog.getRootView();
        // Activity root at z 5 and dialog root at z 1, so the dialog root is expected first even
        // though its tracked view was added after first.
        activityRoot.setZ(5);
        dialogRoot.setZ(1);
        // first and second share the activity root, which is still expected only once; the root of
        // hidden is not expected at all.
        for (View view : Arrays.asList(first, hidden, inDialog, second)) {
            ViewObserver.getInstance().getTrackedViews().add(new TrackedView(view));
        }

        ViewTraversal strategy = new VisibilityTracker().getStrategy();
        List<View> visited = new ArrayList<>();
        List<ViewTraversal> delegates = new ArrayList<>();
        strategy.traverse(null, strategy.getBounds(null), (view, traversal, bounds) -> {
            visited.add(view);
            delegates.add(traversal);
        }, true);

        assertEquals(Arrays.asList(dialogRoot, activityRoot), visited);
        // The strategy is expected to hand each root on together with a ViewTreeWalker that walks
        // below it.
        assertEquals(ViewTreeWalker.class, delegates.get(0).getClass());
    }

    @Test
    public void walkerGivesScreenBoundsAndVisitsChildrenInZOrderOnlyWhenCheckingVisibility() throws Exception {
        FrameLayout group = new FrameLayout(activity);
        activity.setContentView(group);
        // Children are added with z 4, 0 and 2, so ascending z gives low, middle, high, while
        // insertion order gives high, low, middle.
        View high = add(group, 4);
        View low = add(group, 0);
        View middle = add(group, 2);
        group.layout(0, 0, 100, 100);
        high.layout(3, 7, 13, 27);

        ViewTreeWalker walker = new ViewTreeWalker();
        JSONObject bounds = walker.getBounds(high);
        int[] location = new int[2];
        high.getLocationOnScreen(location);
        // x and y are expected to be the on-screen location, not the (3, 7) offsets inside the
        // parent, while width and height are the 10 by 20 from layout.
        assertEquals(Arrays.asList(location[0], location[1], 10, 20),
                Arrays.asList(bounds.getInt("x"), bounds.getInt("y"), bounds.getInt("width"), bounds.getInt("height")));

        List<View> visited = new ArrayList<>();
        walker.traverse(group, bounds, (view, traversal, b) -> visited.add(view), true);
        assertEquals(Arrays.asList(low, middle, high), visited);
        visited.clear();
        // With the flag false, children are expected in the group's own insertion order instead of
        // by z.
        walker.traverse(group, bounds, (view, traversal, b) -> visited.add(view), false);
        assertEquals(Arrays.asList(high, low, middle), visited);
        visited.clear();
        // high is a plain View with no children, so nothing is visited below it.
        walker.traverse(high, bounds, (view, traversal, b) -> visited.add(view), true);
        assertEquals(0, visited.size());
    }
}
