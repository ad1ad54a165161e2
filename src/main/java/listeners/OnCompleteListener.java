/*
 * A single no-argument callback, onComplete, that returns nothing.
 */
package listeners;

public interface OnCompleteListener {
    void onComplete();
}
