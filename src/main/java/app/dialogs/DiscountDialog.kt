/*
 * Builds a dialog fragment for entering a discount percent, with the title showing the range 1-99.
 * The input field takes at most 5 characters, and PercentTextWatcher cleans every edit: it removes
 * newline and tab characters, or keeps only digits. It then copies the field's text into the
 * public percent. The caller registers a listener with setOkListener before the dialog is created
 * and can read percent when OK is pressed. The dialog dismisses itself whenever the fragment
 * pauses.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment

import app.binding.DialogInputBinding
import app.calc.util.CalcUtils

import com.janeproject.calcandmemo.R

class DiscountDialog : DialogFragment() {
    /**
     * Holds the field's latest cleaned text and is empty until the first edit, so "" can reach the
     * OK listener.
     */
    var percent: String = ""
    private val helper: CalcUtils = CalcUtils()
    /**
     * When this is null at creation, the positive button only closes the dialog.
     */
    private var okListener: DialogInterface.OnClickListener? = null

    /**
     * Call this before onCreateDialog, because the builder captures the listener there and later
     * calls don't reach an existing dialog.
     */
    fun setOkListener(listener: DialogInterface.OnClickListener?) {
        okListener = listener
    }

    private fun createInputView(): View {
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var dialogInputBinding = DialogInputBinding.inflate(inflater)
        val percentValue = dialogInputBinding.percentValue

        // 5자만 입력하기 위해 필터를 지정합니다.
        percentValue.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
        // The watcher gets this fragment so it can reach helper, requireContext and percent.
        percentValue.addTextChangedListener(PercentTextWatcher(percentValue, this))

        // 레이아웃으로 리턴
        return dialogInputBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val discountDialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.discount_title) + " (1-99)")
            .setPositiveButton(R.string.OK, okListener)
            .setNegativeButton(R.string.Cancel) { dialog, which ->
                dismiss()
            } .setView(createInputView())
            .create()

        return discountDialog
    }

    /**
     * A dismissed dialog is not recreated on resume; percent keeps whatever was typed last.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // 다른 곳에 포커스를 주면 다이얼로그가 닫히지 않도록 설정합니다.
        setCancelable(false)
    }

    /**
     * This is a nested class rather than an inner one, so it reaches the fragment only through the
     * dialog it is given.
     */
    class PercentTextWatcher(val editText: AppCompatEditText, val dialog: DiscountDialog) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            // For example, "12\n" becomes "12", and the setText call fires this watcher again on
            // the cleaned text.
            if(editable != null && "[\n\t]".toRegex().containsMatchIn(editable)) {
                //개행문자 삭제
                editText.setText("[\n\t]".toRegex().replace(editable, ""))
                CalcUtils().hideKeyboard(dialog.requireContext(), editText)
            }
            else if (!dialog.helper.isNumeric(editable.toString())) {
                // 숫자가 아닌 값이 들어오면 강제로 숫자만 남깁니다.
                editText.setText(editable?.replace("[^0-9]".toRegex(), ""))
            }

            // This runs on every edit, including the nested passes caused by setText. The field is
            // read again, because after setText editable still holds the uncleaned text.
            dialog.percent = editText.text.toString()
        }
    }
}
