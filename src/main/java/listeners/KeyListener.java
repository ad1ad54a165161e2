/*
 * Keypad input contract: implementers handle onDigit for characters and onOperator for every
 * Calculator.Operator key.
 */
package listeners;

import calculator.Calculator;

/** Receives the keypad's keys: digits as characters, the other keys (DOT and EQUAL too) as operators. */
public interface KeyListener {
    void onDigit(char digit);

    void onOperator(Calculator.Operator key);
}
