/*
 * Wires the keypad's buttons to a KeyListener once, in the constructor. The controller keeps no
 * fields, so the handlers stay on the views after it is discarded. Digit keys report a character,
 * and every other key, the decimal dot included, reports a Calculator.Operator.
 */
package app.ui;

import android.widget.TextView;

import app.binding.CalcKeypadBinding;
import calculator.Calculator;
import listeners.KeyListener;

/** Binds the keypad: the digit keys report their digit, the other keys their operator. */
public final class KeyboardController {

    public KeyboardController(CalcKeypadBinding keypad, KeyListener listener) {
        TextView[] digits = {keypad.button0, keypad.button1, keypad.button2, keypad.button3,
                keypad.button4, keypad.button5, keypad.button6, keypad.button7, keypad.button8,
                keypad.button9};
        for (int i = 0; i < digits.length; i++) {
            // The array index is the digit: index 7 gives '0' + 7, which is '7'. Each iteration
            // has a new local for the lambda to capture.
            char digit = (char) ('0' + i);
            digits[i].setOnClickListener(v -> listener.onDigit(digit));
        }
        keypad.plusButton.setOnClickListener(v -> listener.onOperator(Calculator.Operator.PLUS));
        keypad.minusButton.setOnClickListener(v -> listener.onOperator(Calculator.Operator.MINUS));
        keypad.multiplicationButton.setOnClickListener(v -> listener.onOperator(Calculator.Operator.MULTIPLICATION));
        keypad.divisionButton.setOnClickListener(v -> listener.onOperator(Calculator.Operator.DIVISION));
        keypad.dotButton.setOnClickListener(v -> listener.onOperator(Calculator.Operator.DOT));
        keypad.equalButton.setOnClickListener(v -> listener.onOperator(Calculator.Operator.EQUAL));
    }
}
