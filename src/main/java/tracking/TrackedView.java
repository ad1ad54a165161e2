/*
 * Takes a WeakReference to the view at construction. getView reads it afresh on each call, so
 * later calls can return null.
 */
package tracking;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view being tracked, held weakly so tracking does not keep it alive.
 */
public class TrackedView {

    private final WeakReference<View> view;

    public TrackedView(View view) {
        this.view = new WeakReference<>(view);
    }

    /** Null once the view has been collected. */
    public View getView() {
        return view.get();
    }
}
