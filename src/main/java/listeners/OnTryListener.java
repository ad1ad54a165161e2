/*
 * Two no-argument callbacks, onAdd and onTry, with no data passed.
 */
package listeners;

public interface OnTryListener {
    void onAdd();

    void onTry();
}
