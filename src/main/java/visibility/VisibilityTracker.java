/*
 * Holds one traversal that collects root views and walks each with a ViewTreeWalker.
 */
package visibility;

public class VisibilityTracker {
    private final RootViewCollector strategy;

    public VisibilityTracker() {
        strategy = new RootViewCollector(new ViewTreeWalker());
    }

    public ViewTraversal getStrategy() {
        return strategy;
    }
}
