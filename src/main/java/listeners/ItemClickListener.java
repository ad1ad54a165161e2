/*
 * One callback for a list item click, given as an int position.
 */
package listeners;

public interface ItemClickListener {
    void onItemClick(int position);
}
