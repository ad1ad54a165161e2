/*
 * Declares one callback, which takes a CardPosition value and returns nothing.
 */
package listeners;

import app.calc.util.CardPosition;

/** Receives the result card's button actions. */
public interface CardListener {
    void onCardAction(CardPosition position);
}
