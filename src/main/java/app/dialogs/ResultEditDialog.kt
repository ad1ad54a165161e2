/*
 * Shows a calculation result that the user can copy and label with a memo, using one of two
 * layouts chosen by the taxModeKey argument. Plain mode shows the rounded result. Tax mode shows
 * two values: the result with tax added at the sett_tax_rate preference rate, and the rounded
 * result without tax. A radio group picks which value applies. On OK the memo is stored and the
 * OnCompleteListener is called, and the caller then reads memo, taxMode, taxResult, amount and
 * taxInclusive through getters only this dialog can set.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import app.binding.ResultEditDialogBinding
import app.calc.util.CalcState
import app.calc.util.CalcUtils
import listeners.OnCompleteListener
import calculator.Calculator
import com.janeproject.calcandmemo.R
import java.math.BigDecimal

class ResultEditDialog : DialogFragment() {

    val resultKey = "RESULT"
    val categoryKey = "CATEGORY"
    val lastUpdateKey = "LAST_UPDATE"
    val defaultTextKey = "DEFAULT_TXT"
    val taxModeKey = "TAX_MODE"

    var memo = ""
        private set

    var taxMode = false
        private set
    /**
     * Result with tax added and then rounded; it stays null outside tax mode.
     */
    var taxResult: String? = null
        private set

    /**
     * Rounded result without tax; set only in tax mode, otherwise null.
     */
    var amount: String? = null
        private set
    /**
     * Starts true and follows the radio group: true for tax_inc_btn, false for any other checked
     * id.
     */
    var taxInclusive = true
        private set
    private var listener: OnCompleteListener? = null
    private fun selectTaxExclusive(
        binding: ResultEditDialogBinding,
        view: View
    ) = binding.tax.taxSelector.check(R.id.tax_exc_btn)

    private fun copyAmount(
        binding: ResultEditDialogBinding,
        view: View
    ) {
        CalcUtils().copyToClipboard(requireContext(), binding.tax.resultTaxExc.text.toString())
        showCopiedToast()

    }

    private fun onTaxModeSelected(
        group: RadioGroup,
        checkedId: Int
    ) {
        taxInclusive = checkedId == R.id.tax_inc_btn
        // The checked id is also saved through CalcState, and createContentView restores it the
        // next time tax mode opens.
        CalcState.saveTaxMode(checkedId)
    }

    private fun copyDefaultText(
        binding: ResultEditDialogBinding,
        view: View
    ) {
        CalcUtils().copyToClipboard(requireContext(), binding.plain.resultText.text.toString())
        showCopiedToast()
    }

    private fun onConfirm(
        binding: ResultEditDialogBinding,
        di: DialogInterface,
        which: Int
    ) {
        // The memo is captured before the listener runs, so the listener can read the typed text
        // through memo.
        this.memo = binding.memoInput.text.toString()
        listener?.onComplete()
        dismiss()
    }

    private fun onCancelClicked(
        di: DialogInterface,
        which: Int
    ) {
        dismiss()
    }

    private fun showCopiedToast() =
        CalcUtils().showToast(requireContext(), getString(R.string.copy_clipboard), Toast.LENGTH_SHORT)

    private fun selectTaxInclusive(
        binding: ResultEditDialogBinding,
        view: View
    ) = binding.tax.taxSelector.check(R.id.tax_inc_btn)

    private fun copyTaxResult(
        binding: ResultEditDialogBinding,
        view: View
    ) {
        CalcUtils().copyToClipboard(requireContext(), binding.tax.resultTaxInc.text.toString())
        showCopiedToast()
    }

    @Suppress("WeakerAccess")
    fun setListenerFor(listener: OnCompleteListener?) = run { this.listener = listener }

    private fun createContentView(): ResultEditDialogBinding {
        // The result string must parse as a BigDecimal, because both layouts pass it to
        // BigDecimal(result) before rounding.
        val result = requireArguments().getString(resultKey)
        val defaultText = requireArguments().getString(defaultTextKey)

        taxMode = requireArguments().getBoolean(taxModeKey, false)

        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ResultEditDialogBinding.inflate(inflater)

        val calculator = Calculator(requireContext())
        val roundedNumber: String?

        if (taxMode) {
            binding.plain.root.visibility = View.GONE
            binding.tax.root.visibility = View.VISIBLE

            // Tax rate falls back to 0.0 when the preference is missing or not a number
            val sp = PreferenceManager.getDefaultSharedPreferences(requireContext())
            val rate = try {
                sp.getString("sett_tax_rate", "0.0")?.toDouble() ?: 0.0
            } catch (e: Exception) {
                0.0
            }

            taxResult = calculator.addTax(result ?: "", rate)

            // Rounding is applied to the taxed sum, not to the result before tax. toPlainString
            // keeps the text free of exponent notation.
            taxResult = calculator.roundResult(BigDecimal(taxResult)).toPlainString()
            binding.tax.resultTaxInc.setText(CalcUtils().formatSignedNumber(taxResult ?: ""))
            binding.tax.incTaxLayout.setOnClickListener { selectTaxInclusive(binding, it) }
            binding.tax.copyButtonTaxInc.setOnClickListener { copyTaxResult(binding, it) }

            roundedNumber = calculator.roundResult(BigDecimal(result)).toPlainString()
            amount = roundedNumber

            binding.tax.resultTaxExc.setText(CalcUtils().formatSignedNumber(amount ?: ""))
            binding.tax.excTaxLayout.setOnClickListener { selectTaxExclusive(binding, it) }
            binding.tax.copyButtonTaxExc.setOnClickListener { copyAmount(binding, it) }
            // The listener is attached before the saved selection is checked. If restoring that
            // selection changes the checked button, onTaxModeSelected runs and taxInclusive is
            // updated to match.
            binding.tax.taxSelector.setOnCheckedChangeListener { group, id ->
                onTaxModeSelected(
                    group,
                    id
                )
            }

            binding.tax.taxSelector.check(CalcState.savedTaxMode())
        } else {
            roundedNumber = calculator.roundResult(BigDecimal(result)).toPlainString()
            binding.plain.root.visibility = View.VISIBLE
            binding.tax.root.visibility = View.GONE
            binding.plain.resultText.setText(CalcUtils().formatSignedNumber(roundedNumber ?: ""))
            binding.plain.copyButton.setOnClickListener { copyDefaultText(binding, it) }
        }
        // In both modes the memo field starts from the defaultTextKey argument.
        binding.memoInput.setText(defaultText)
        return binding
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The content is built first so the OK handler can capture this same binding and read the
        // memo from it.
        val binding = createContentView()
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setPositiveButton(R.string.OK) { di, which -> onConfirm(binding, di, which) }
            .setNegativeButton(R.string.Cancel) { di, which -> onCancelClicked(di, which) }
            .create()

    }

    override fun onStart() {
        super.onStart()
        // Not cancelable, so back presses and outside taps do nothing; only OK or Cancel close the
        // dialog.
        isCancelable = false
    }

}
