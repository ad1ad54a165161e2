/*
 * Shows a titled list of strings in a cancelable AlertDialog. The list and title come from the
 * arguments bundle under itemListKey and titleKey. A tap goes to the listener set by the caller,
 * with the item's index as which. The dialog dismisses itself on pause.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ListChoiceDialog : DialogFragment() {

    val itemListKey = "SELECT_ITEM_LIST"
    val titleKey = "TITLE"

    private var itemListener: DialogInterface.OnClickListener? = null
    private var items: ArrayList<String>? = ArrayList()

    /**
     * Must be called before the dialog is created, because onCreateDialog hands this listener
     * straight to the builder.
     */
    fun setOnItemClickListener(itemListener: DialogInterface.OnClickListener?) =
        run { this.itemListener = itemListener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        items = requireArguments().getStringArrayList(itemListKey)
        val title: String? = requireArguments().getString(titleKey, null)
        return when {
            arguments == null || context == null -> super.onCreateDialog(savedInstanceState)
            else -> AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(
                    items!!.toTypedArray(),
                    itemListener
                )
                .setCancelable(true).create()
        }
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        isCancelable = true
    }
}
