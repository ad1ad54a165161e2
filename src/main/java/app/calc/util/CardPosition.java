/*
 * Names the five card actions a CardListener receives.
 */
package app.calc.util;

/** The actions of the result card's buttons, handed to a CardListener. */
public enum CardPosition {
    BACK_SPACE, UNDO, REDO, PLUS_MINUS, CLEAR
}
