/*
 * A process-wide singleton, created when the class loads, that owns one ArrayList of TrackedView.
 * getTrackedViews returns that list itself, so every caller reads and changes the same set.
 */
package observer;

import java.util.ArrayList;
import java.util.Collection;

import tracking.TrackedView;

/**
 * Holds the views being tracked.
 */
public final class ViewObserver {

    private static final ViewObserver instance = new ViewObserver();

    private final ArrayList<TrackedView> trackedViews = new ArrayList<>();

    private ViewObserver() {
    }

    public static ViewObserver getInstance() {
        return instance;
    }

    /** The live collection: views are tracked by adding to it. */
    public Collection<TrackedView> getTrackedViews() {
        return trackedViews;
    }
}
