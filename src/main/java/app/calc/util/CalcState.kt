/*
 * Holds the calculator's mutable working values as process-wide singleton properties that any code
 * can read and replace. Most are plain vars. Number format and tax mode are private and change
 * only through their setter and getter functions.
 */
package app.calc.util

import calculator.Calculator
import com.janeproject.calcandmemo.R
import model.CalcItem
import java.util.Stack

/**
 * The calculator's working state, kept for the life of the process: Calculator reads it when it is
 * built and writes it back in persistState; CalcUtils saves it to and restores it from storage.
 */
object CalcState {
    var currentNumber: String = "0"
    var inputBuffer: String = "0"
    var expression: String? = ""
    var undoStack: Stack<CalcItem> = Stack()
    var redoStack: Stack<CalcItem> = Stack()
    var operator: Calculator.Operator = Calculator.Operator.EQUAL
    var isDecimalEntered: Boolean = false
    var themeMode: String = "0"

    /** A number handed to the calculator from another screen, applied once on its next start. */
    var savedNumber: Double? = null

    /** A history entry handed to the calculator, applied once on its next start. */
    var savedEntry: CalcItem? = null

    private var numberFormat = 0
    /**
     * Stores a view id, starting at R.id.tax_inc_btn, so it must be compared with button ids, not
     * with indexes.
     */
    private var taxMode = R.id.tax_inc_btn

    fun setNumberFormat(mode: Int) { numberFormat = mode }
    fun numberFormat(): Int = numberFormat

    fun saveTaxMode(id: Int) { taxMode = id }
    fun savedTaxMode(): Int = taxMode
}
