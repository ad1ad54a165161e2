/*
 * Implements a four-function calculator's key handling with BigDecimal arithmetic. Digits build a
 * string input buffer, and operator keys fold that buffer into the running current number using
 * the pending operator. Results are rounded and formatted through CalcUtils. Finished and cleared
 * values go onto an undo stack of CalcItem entries, and any new calculation empties the redo
 * stack. Working state is loaded from the CalcState singleton in the constructor and written back
 * only by persistState. When history saving is on, each computed result is also stored through
 * HistoryDao on a new thread.
 */
package calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.calc.util.CalcState;
import app.calc.util.CalcUtils;

import app.db.HistoryDao;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Stack;

import model.CalcItem;

public final class Calculator {

    /**
     * Caps typed digits and formatted output; division keeps maxDigits − 1 = 11 decimal places.
     */
    private final int maxDigits = 12;
    private String currentNumber = "0";
    private String inputBuffer = "0";
    private final CalcUtils calcUtils = new CalcUtils();
    private Stack<CalcItem> redoStack;
    /**
     * Undo holds earlier shown values, and redo holds the values that undo stepped back over.
     */
    private Stack<CalcItem> undoStack;
    /**
     * The pending operator; EQUAL means nothing is waiting, and currentNumber holds a finished
     * result or the first operand.
     */
    private Operator operator = Operator.EQUAL;
    private String expression;
    /**
     * Both settings fields are overwritten from preferences in the constructor, so these initial
     * values are never used by the other methods.
     */
    private String truncationDigits = "99";
    private String roundingMode = "0";
    /**
     * True once the current input has a dot; it blocks a second dot and is cleared whenever the
     * input is cleared or used up.
     */
    private boolean decimalEntered;
    private boolean saveHistoryEnabled = true;

    /**
     * Working state is restored from CalcState.INSTANCE, the counterpart of persistState.
     * Preferences are read only here, so setting changes affect only instances built afterwards.
     */
    public Calculator(Context mContext) {
        CalcState state = CalcState.INSTANCE;
        this.currentNumber = state.getCurrentNumber();
        this.inputBuffer = state.getInputBuffer();
        this.expression = state.getExpression();
        this.undoStack = state.getUndoStack();
        this.redoStack = state.getRedoStack();
        this.operator = state.getOperator();
        this.decimalEntered = state.isDecimalEntered();
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        this.truncationDigits = sp.getString("sett_decimal_truncation", "3");
        Intrinsics.checkNotNull(this.truncationDigits);
        this.roundingMode = sp.getString("sett_round", "0");
        Intrinsics.checkNotNull(this.roundingMode);
        this.saveHistoryEnabled = sp.getBoolean("sett_save_history", true);
    }

    /**
     * Static accessor through which the nested save tasks reach this calculator's private
     * CalcUtils for timestamps.
     */
    public static final CalcUtils getCalcUtils(Calculator calculator) {
        return calculator.calcUtils;
    }

    public final boolean isResultState() {
        return this.operator == Operator.EQUAL;
    }

    public final boolean canUndo() {
        return !undoStack.empty();
    }

    public final boolean canRedo() {
        return !redoStack.empty();
    }

    public final boolean isInputEmpty() {
        // A null, empty or "0" buffer all count as no input.
        return TextUtils.isEmpty(this.inputBuffer) || TextUtils.equals(this.inputBuffer, "0");
    }

    public final boolean isWholeNumber(double value) {
        // Uses the floating remainder: 12.0 % 1 is 0, giving true, while 12.5 % 1 is 0.5, giving
        // false.
        return value % 1 == 0f;
    }

    public final String formatNumber(BigDecimal numBd) {
        return calcUtils.formatPlain(numBd, this.maxDigits);
    }

    public final BigDecimal roundResult(BigDecimal res) {
        // Rounding uses the truncation and rounding-mode settings read in the constructor.
        return calcUtils.roundTo(res, truncationDigits, roundingMode);
    }

    /**
     * Returns null for EQUAL and DOT, which pressOperator treats as no result; both operands must
     * parse as BigDecimal.
     */
    private final BigDecimal calculate(String leftOperand, String rightOperand, Operator mode) {
        BigDecimal leftNumber = new BigDecimal(leftOperand);
        BigDecimal rightNumber = new BigDecimal(rightOperand);

        // Zero shortcut, tested through doubleValue: if either operand is zero, multiplication and
        // division return 0, so a zero divisor gives 0 and divide is never reached.
        if ((leftNumber.doubleValue() == 0) || (rightNumber.doubleValue() == 0)) {
            if ((mode == Operator.DIVISION) || (mode == Operator.MULTIPLICATION)) {
                return new BigDecimal(0);
            }
        }
        // 0 − x returns −x directly, so 0 − 7 gives −7.
        if ((leftNumber.doubleValue() == 0) && (mode == Operator.MINUS)) {
            return rightNumber.negate();
        }

        switch (mode) {
            case PLUS:
                return leftNumber.add(rightNumber);
            case MINUS:
                return leftNumber.subtract(rightNumber);
            case MULTIPLICATION:
                return leftNumber.multiply(rightNumber);
            case DIVISION:
                // The quotient is kept to 11 decimal places, rounded half up, so 2 ÷ 3 gives
                // 0.66666666667.
                return leftNumber.divide(rightNumber, this.maxDigits - 1, RoundingMode.HALF_UP);
            case EQUAL:
            case DOT:
                return null;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Acts only while a non-zero result is shown. The result moves into undo history, redo is
     * emptied and a fresh calculation starts. With an operator pending, input instead keeps
     * building the second operand.
     */
    private final void resetDisplay() {
        if ((Operator.EQUAL == this.operator) && (!TextUtils.equals(this.currentNumber, "0"))) {
            this.redoStack.clear();
            if (!isInputEmpty()) {
                pushHistory();
            }
            this.currentNumber = "0";
            this.expression = "";
        }
    }

    private final String operatorSymbol(Operator operator) {
        switch (operator) {
            case PLUS:
                return "＋";
            case MINUS:
                return "－";
            case MULTIPLICATION:
                return "×";
            case DIVISION:
                return "÷";
            default:
                return "";
        }
    }

    /**
     * Writes back every field the constructor read from CalcState, so a later Calculator resumes
     * here; the settings fields are not stored.
     */
    public final void persistState() {
        CalcState state = CalcState.INSTANCE;
        state.setCurrentNumber(this.currentNumber);
        state.setInputBuffer(this.inputBuffer);
        state.setExpression(this.expression);
        state.setUndoStack(this.undoStack);
        state.setRedoStack(this.redoStack);
        state.setOperator(this.operator);
        state.setDecimalEntered(this.decimalEntered);
    }

    public final void pushHistory() {
        // Compares with the newest undo entry, so the same value is not pushed twice in a row; "0"
        // is never pushed.
        String lastVal = this.undoStack.size() != 0 ? this.undoStack.lastElement().getResult() : "";
        if (lastVal == null) {
            lastVal = "";
        }
        if ((!TextUtils.equals(this.currentNumber, lastVal)) && (!TextUtils.equals("0", this.currentNumber))) {
            this.undoStack.push(new CalcItem(this.currentNumber, this.expression, this.calcUtils.getCurrentTimeStamp()));
        }
    }

    public final void setDecimalEntered(boolean decimalEntered) {
        this.decimalEntered = decimalEntered;
    }

    public final String addTaxToCurrent(double tax) {
        return addTax(this.currentNumber, tax);
    }

    public final String addTax(String currentNum, double tax) {
        // Adds a tax percent as x + x × tax × 0.01. For example, "1000" at 10.0 gives 1000 +
        // 100.000 = "1100.000", with the scale carried in from BigDecimal.valueOf(10.0).
        BigDecimal taxResult = new BigDecimal(currentNum).add(new BigDecimal(currentNum).multiply(BigDecimal.valueOf(tax).multiply(new BigDecimal("0.01"))));
        return taxResult.toPlainString();
    }

    public final void undo() {
        if (!this.undoStack.empty()) {
            // The shown value goes to redo without the duplicate check that redo applies through
            // pushHistory.
            this.redoStack.push(new CalcItem(this.currentNumber, this.expression, this.calcUtils.getCurrentTimeStamp()));
            restoreEntry(this.undoStack.pop());
        }
    }

    public final void backspace() {
        // With one character or none left, the buffer resets to "0" and the decimal flag clears.
        if (TextUtils.isEmpty(this.inputBuffer) || (this.inputBuffer.length() == 1)) {
            clearInput();
        } else {
            if (!TextUtils.equals(this.inputBuffer, "0")) {
                this.inputBuffer = this.inputBuffer.substring(0, this.inputBuffer.length() - 1);
            }
        }
        
        // Deleting the dot re-enables the dot key, so "12." becomes "12" with decimalEntered
        // false.
        if (TextUtils.indexOf(this.inputBuffer, '.') == -1) {
            this.decimalEntered = false;
        }
        
        // A lone minus, left after deleting the digit of "-5", is treated as zero.
        if (TextUtils.equals(this.inputBuffer, "-")) {
            this.inputBuffer = "0";
        }
        resetDisplay();
    }

    public final void pressOperator(Operator mode) {
        if ((mode == Operator.DOT) && decimalEntered) {
            return;
        }
        
        if ((mode == Operator.DOT) && !decimalEntered) {
            decimalEntered = true;
            // A dot is appended only when the buffer parses as a whole number, so "12" becomes
            // "12." while a restored "1.5" stays unchanged; the flag is set either way.
            if (isWholeNumber(Double.parseDouble(inputBuffer))) {
                inputBuffer += ".";
            }
            return;
        }
        
        // With no operand typed, a key other than EQUAL only replaces the pending operator, so
        // pressing ＋ then × leaves × pending.
        if (mode != Operator.EQUAL && (TextUtils.equals(this.inputBuffer, "0") || TextUtils.equals(this.inputBuffer, "0."))) {
            this.operator = mode;
            return;
        }
        
        this.redoStack.clear();
        
        // A trailing dot is dropped, so "7." is used as "7".
        if (this.inputBuffer.endsWith(".")) {
            this.inputBuffer = this.inputBuffer.substring(0, this.inputBuffer.length() - 1);
        }
        
        // With "0" shown and no operator pending, the input becomes the first operand. Otherwise
        // the shown value goes to history and is combined with the input: current "5", pending
        // PLUS and input "3" give 8 and the expression "5 ＋ 3 =".
        if (TextUtils.equals(this.currentNumber, "0") && (this.operator == Operator.EQUAL)) {
            this.currentNumber = this.inputBuffer;
        } else {
            pushHistory();
            BigDecimal res = calculate(this.currentNumber, this.inputBuffer, this.operator);
            if (res != null) {
                // The expression is set before the save task is created, because the task takes
                // it from this calculator then.
                this.expression = calcUtils.formatSignedNumber(this.currentNumber) + " " + operatorSymbol(this.operator) + " " + calcUtils.formatSignedNumber(this.inputBuffer) + " =";
                if (saveHistoryEnabled) {
                    // The non-daemon thread starts at once and stores the unrounded result, while
                    // the display below gets the rounded, formatted one.
                    ThreadsKt.thread(true, false, null, null, -1, new SaveResultTask(res, this));
                }
                this.currentNumber = formatNumber(roundResult(res));
            }
        }
        
        // The key just pressed becomes the pending operator, and the buffer empties for the next
        // operand.
        this.inputBuffer = "0";
        this.decimalEntered = false;
        this.operator = mode;
    }

    public final void restoreEntry(CalcItem item) {
        // The stored result is rounded and formatted again under the current settings. The buffer
        // receives the same digits, so the restored value can be edited or used as the next
        // operand.
        this.currentNumber = formatNumber(roundResult(new BigDecimal(item != null ? item.getResult() : null)));
        this.inputBuffer = formatNumber(new BigDecimal(this.currentNumber));
        String restoredExpression = item != null ? item.getFormula() : null;
        this.expression = restoredExpression != null ? restoredExpression : "";
        this.decimalEntered = false;
        this.operator = Operator.EQUAL;
    }

    /**
     * The result is src × (100 − percent) × 0.01, so 200 at 15 % gives 200 × 85 × 0.01 = 170.
     */
    public final void applyDiscount(BigDecimal src, BigDecimal percent) {
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(percent, "percent");
        BigDecimal result = src.multiply(new BigDecimal(100).subtract(percent).multiply(new BigDecimal("0.01")));
        this.expression = formatNumber(src) + " → (" + formatNumber(percent) + " % OFF) =";
        if (saveHistoryEnabled) {
            ThreadsKt.thread(true, false, null, null, -1, new SaveDiscountTask(result, this));
        }
        this.currentNumber = formatNumber(roundResult(result));
        // Leaves a finished result shown, as EQUAL does, so the next digit moves it into history
        // through resetDisplay.
        this.inputBuffer = "0";
        this.decimalEntered = false;
        this.operator = Operator.EQUAL;
    }

    public final String getCurrentNumber() {
        return this.currentNumber;
    }

    public final String getExpressionLabel() {
        // While an operator is pending, the label is the first operand followed by its symbol;
        // after a result it is the stored expression, which is null after clearAll.
        return this.operator == Operator.EQUAL ? this.expression : calcUtils.formatSignedNumber(this.currentNumber) + " " + operatorSymbol(this.operator);
    }

    public final boolean isDecimalEntered() {
        return this.decimalEntered;
    }

    public final String getInputBuffer() {
        return this.inputBuffer;
    }

    public final String getExpression() {
        return this.expression;
    }

    public final void appendDigit(char digit) {
        // A lone "0" is replaced rather than extended, and further digits stop at 12 characters, a
        // leading minus included.
        if (TextUtils.equals(this.inputBuffer, "0")) {
            this.inputBuffer = String.valueOf(digit);
        } else if (this.inputBuffer.length() < this.maxDigits) {
            this.inputBuffer += digit;
        }
        resetDisplay();
    }

    public final void setInputValue(double value) {
        // BigDecimal.valueOf takes the double's shortest decimal string before formatting.
        this.inputBuffer = formatNumber(BigDecimal.valueOf(value));
        resetDisplay();
    }

    public final void clearInput() {
        this.inputBuffer = "0";
        this.decimalEntered = false;
    }

    public final void toggleSign() {
        // With empty input, a shown non-zero result flips sign and is copied into the buffer, so
        // "12" becomes "-12" and back. With an operator pending, nothing changes.
        if (TextUtils.isEmpty(this.inputBuffer) || TextUtils.equals(this.inputBuffer, "0")) {
            if ((this.operator == Operator.EQUAL) && !TextUtils.isEmpty(this.currentNumber) && !TextUtils.equals(this.currentNumber, "0")) {
                String n = this.currentNumber.charAt(0) == '-' ? this.currentNumber.substring(1, this.currentNumber.length()) : "-" + this.currentNumber;
                this.currentNumber = n;
                this.inputBuffer = n;
            }
        } else {
            // Otherwise the typed number flips, and it also becomes the current number when no
            // operator is pending.
            String n = this.inputBuffer.charAt(0) == '-' ? this.inputBuffer.substring(1, this.inputBuffer.length()) : "-" + this.inputBuffer;
            this.inputBuffer = n;
            if (this.operator == Operator.EQUAL) {
                this.currentNumber = n;
            }
        }
    }

    public final void redo() {
        if (!this.redoStack.empty()) {
            // The shown value goes to undo through pushHistory before the redo entry replaces it.
            pushHistory();
            restoreEntry(this.redoStack.pop());
        }
    }

    public final void clearAll() {
        // A non-zero value is pushed to undo so that clearing can be undone; redo is emptied and
        // the expression becomes null.
        if (!TextUtils.equals("0", this.currentNumber)) {
            this.undoStack.push(new CalcItem(this.currentNumber, this.expression, this.calcUtils.getCurrentTimeStamp()));
            this.currentNumber = "0";
        }
        this.inputBuffer = "0";
        this.decimalEntered = false;
        this.operator = Operator.EQUAL;
        this.redoStack.clear();
        this.expression = null;
    }

    /**
     * DOT arrives as a key through pressOperator but is never computed, and EQUAL doubles as the
     * no-pending-operator state.
     */
    public enum Operator {
        EQUAL, DOT, PLUS, MINUS, MULTIPLICATION, DIVISION
    }

    // Stores a calculation result in the history on a background thread.
    static final class SaveResultTask extends Lambda<Unit> implements Function0<Unit> {

        SaveResultTask(BigDecimal result, Calculator calculator) {
            super(0);
            this.result = result;
            this.calculator = calculator;
            // Taken now: the calculator's expression changes with the next key.
            this.expression = calculator.getExpression();
        }

        public final void saveResultToHistory() {
            // The timestamp is taken when the thread runs, and the result is stored in plain
            // notation before any rounding.
            new HistoryDao().saveHistory(new CalcItem(result.toPlainString(), expression, getCalcUtils(calculator).getCurrentTimeStamp()));
        }

        @Override
        public Unit invoke() {
            saveResultToHistory();
            return Unit.INSTANCE;
        }

        final BigDecimal result;
        final Calculator calculator;
        final String expression;
    }

    // Stores a discount result in the history on a background thread.
    static final class SaveDiscountTask extends Lambda<Unit> implements Function0<Unit> {

        SaveDiscountTask(BigDecimal result, Calculator calculator) {
            super(0);
            this.result = result;
            this.calculator = calculator;
            // Taken now: the calculator's expression changes with the next key.
            this.expression = calculator.getExpression();
        }

        public final void saveDiscountToHistory() {
            // Stored the same way as in SaveResultTask, holding the discounted value before
            // rounding.
            new HistoryDao().saveHistory(new CalcItem(result.toPlainString(), expression, getCalcUtils(calculator).getCurrentTimeStamp()));
        }

        @Override
        public Unit invoke() {
            saveDiscountToHistory();
            return Unit.INSTANCE;
        }

        final BigDecimal result;
        final Calculator calculator;
        final String expression;
    }
}
