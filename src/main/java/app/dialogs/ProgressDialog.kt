/*
 * Shows the dialog_progress layout in an AlertDialog with a transparent window background, so only
 * the inflated view appears over the screen. onStart reads whether the user may cancel it from the
 * cancelableKey argument, defaulting to false. A cancel is passed on to the listener set through
 * setOnCancelListener, and pausing dismisses the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.janeproject.calcandmemo.R

class ProgressDialog : DialogFragment() {

    val cancelableKey = "CANCELABLE"

    fun setOnCancelListener(cancelListener: DialogInterface.OnCancelListener?) =
        run { this.cancelListener = cancelListener }

    private var cancelListener: DialogInterface.OnCancelListener? = null

    private fun createProgressView(): View {
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(R.layout.dialog_progress, null)
    }

    /**
     * This runs only for a user cancel, such as back or an outside tap while cancelable, not for
     * dismiss. The dismissal in onPause therefore never reaches cancelListener.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = when {
            context == null -> super.onCreateDialog(savedInstanceState)
            else -> AlertDialog
                .Builder(requireContext())
                .setView(createProgressView())
                .create().apply {
                    window?.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )
                }
        }
        return dialog
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        isCancelable = arguments?.getBoolean(cancelableKey, false) ?: false
    }
}
