/*
 * Builds an OK/Cancel alert from the message stored in its arguments. setOnConfirm must run before
 * the dialog is created, because onCreateDialog reads the listener at that point. The listener is
 * not kept in the arguments, so a recreated dialog has none and its OK only closes it.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.janeproject.calcandmemo.R

/**
 * A confirm dialog: shows the message passed in its arguments under messageKey(); OK calls the
 * confirm listener, Cancel just closes.
 */
class SettingsDialogFragment : DialogFragment() {
    private var onConfirm: DialogInterface.OnClickListener? = null

    fun messageKey(): String = "message"

    fun setOnConfirm(listener: DialogInterface.OnClickListener) {
        onConfirm = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString(messageKey()))
            .setPositiveButton(R.string.OK, onConfirm)
            .setNegativeButton(R.string.Cancel, null)
            .create()
    }
}
