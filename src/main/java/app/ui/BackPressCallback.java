/*
 * Back-press callback, enabled from creation, that hands every press to the owning AdFragment's
 * handleBackPress and ignores its result.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    final AdFragment fragment;

    @Override
    public void handleOnBackPressed() {
        fragment.handleBackPress();
    }

    BackPressCallback(AdFragment fragment) {
        super(true);
        this.fragment = fragment;
    }
}
