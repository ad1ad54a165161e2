/*
 * Asks for one line of text in an AlertDialog whose only content is an AppCompatEditText built in
 * code. The title, hint, starting text and maximum length come from the arguments bundle, with the
 * length defaulting to 100. OK goes straight to the caller's positiveListener, which can read the
 * public editText. onStart makes the dialog non-cancelable, sets side margins and moves the cursor
 * to the end.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import app.calc.util.CalcUtils
import com.janeproject.calcandmemo.R

class TextInputDialog : DialogFragment() {

    val titleKey = "TITLE"
    val hintKey = "HINT"
    val defaultTextKey = "DEFAULT_TEXT"
    val maxTextSizeKey = "MAX_TEXT_SIZE"
    /**
     * Assigned in onCreateDialog; reading it before then throws.
     */
    lateinit var editText: AppCompatEditText
    private var positiveListener: DialogInterface.OnClickListener? = null

    fun setPositiveButtonListener(positiveListener: DialogInterface.OnClickListener?) =
        run { this.positiveListener = positiveListener }

    private fun onDismissClick(
        di: DialogInterface,
        which: Int
    ) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        editText = AppCompatEditText(requireContext())
        editText.maxLines = 1
        editText.hint = requireArguments().getString(hintKey)
        editText.setText(requireArguments().getString(defaultTextKey))

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Keep the input on a single line: strip line breaks and tabs, then hide the keyboard
                if (editable != null && editable.contains("[\n\t]".toRegex())) {
                    // Calling setText here fires the watcher again, but the cleaned text has no
                    // line breaks or tabs, so that second pass changes nothing.
                    editText.setText(editable?.replace("[\n\t]".toRegex(), ""))
                    CalcUtils().hideKeyboard(requireContext(), editText)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The filter is added after the starting text is set, so that text is not cut to the
        // limit; later typing and setText calls are.
        editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                requireArguments().getInt(maxTextSizeKey, 100)
            ))
        return when {
            arguments == null || context == null -> super.onCreateDialog(savedInstanceState)
            else -> AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(titleKey))
                .setPositiveButton(R.string.OK, positiveListener)
                .setNegativeButton(
                    R.string.Cancel
                ) { di, which -> onDismissClick(di, which) }
                .setView(editText)
                .create()
        }

    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        isCancelable = false
        // The layout params exist only after the dialog has placed editText in its layout, which
        // is why this runs in onStart. The margins are raw pixels.
        val layoutParams = editText.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = 10
            layoutParams.rightMargin = 10
        editText.setSelection(editText.text!!.length)
    }

}
