/*
 * Hosts a preference dialog for an EditTextPreference that only takes numeric input: at most five
 * characters, digits and dots, and a single dot. onCreate loads the starting text into
 * currentText, and onBindDialogView puts it into the EditText and attaches the input filters. On a
 * positive close, onDialogClosed parses the field as a Double, cuts the result to five characters
 * and stores it on the preference once the change listener accepts it.
 */
package preference.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceDialogFragmentCompat

class EditTextPreferenceDialog : PreferenceDialogFragmentCompat() {
    private var editText: EditText? = null
    private var currentText: CharSequence? = null
    private val textStateKey = "EditTextPreferenceDialogFragment.text"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the text comes from the preference; on recreation it comes from the
        // value that onSaveInstanceState stored under textStateKey.
        currentText = if (savedInstanceState == null) editPreference.text else savedInstanceState.getCharSequence(textStateKey)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence(textStateKey, currentText)
    }

    private val editPreference: EditTextPreference
        get() = preference as EditTextPreference

    @SuppressLint("RestrictedApi")
    override fun needInputMethod(): Boolean = true

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        editText = view.findViewById(android.R.id.edit)
        editText?.apply { requestFocus() }
        // Throws IllegalStateException if the layout has no view with id android.R.id.edit.
        checkNotNull(editText) { "Dialog view must contain an EditText with id @android:id/edit" }.setText(currentText)

        // Puts the cursor after the last character.
        editText?.run { setSelection(editText!!.text.length) }
        editText?.apply { setRawInputType(InputType.TYPE_CLASS_NUMBER.or(InputType.TYPE_NUMBER_FLAG_DECIMAL)) }
        // The filters run in order, so LengthFilter first limits the field to five characters and
        // then filterInput checks each insertion.
        val fArray = arrayOf<InputFilter>(InputFilter.LengthFilter(5), InputFilter { source, start, end, dest, dstart, dend -> filterInput(this, source, start, end, dest, dstart, dend) })
        editText?.run { filters = fArray }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            editText!!.run {
                val text = this.text.toString()
                var t = -1.0
                when {
                    // An empty field is stored as-is, without parsing.
                    TextUtils.isEmpty(text) -> {
                        if (editPreference.callChangeListener(text))
                            editPreference.text = text
                        return
                    }
                    // Text that is no number, such as a lone ".", closes the dialog unchanged.
                    else -> t = text.toDoubleOrNull() ?: return
                }
                // The listener sees the raw text, but the normalised value is what gets stored.
                if (editPreference.callChangeListener(text)) {
                    // Keep at most five characters and drop a trailing decimal point
                    var tt = t.toString()
                    when {
                        tt.length > 5 -> tt = tt.substring(0, 5)
                    }
                    when (tt.last()) {
                        '.' -> tt = tt.substring(0, 4)
                    }
                    editPreference.text = tt
                }
            }
        }
    }

    /**
     * This is an instance method, so it needs an existing dialog; it returns a new fragment whose
     * base class finds its preference through the "key" argument.
     */
    fun newInstance(key: String): EditTextPreferenceDialog {
        val fragment = EditTextPreferenceDialog()
        val args = Bundle(1)
        args.putString("key", key)
        fragment.arguments = args
        return fragment
    }

    companion object {
        // Accepts only digits and dots, and rejects a dot when the field already holds one
        private fun filterInput(dialog: EditTextPreferenceDialog, source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            // This is true only when the inserted text is exactly one dot.
            val checkDotInSource = Regex("[.]").matches(source.toString())
            if (checkDotInSource) {
                // It checks the field's current text rather than dest, so any dot already in the
                // field blocks a new one.
                val checkDotInDest = Regex("[.]").containsMatchIn(dialog.editText?.text.toString())
                if (checkDotInDest) return ""
            }
            // Insertions made only of digits and dots are kept. Anything else, including an empty
            // source, is replaced with "".
            val checkSource = Regex("^[0-9.]+$").matches(source.toString())
            return when {
                checkSource -> source
                else -> ""
            }
        }
    }
}
