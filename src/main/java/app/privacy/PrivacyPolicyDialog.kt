/*
 * Builds the policy alert when the fragment is asked for its dialog and reports the pressed button
 * through the Listener given to the constructor. The alert closes itself after either button's
 * handler runs, so the callback only decides what happens next.
 */
package app.privacy

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.janeproject.calcandmemo.R

/**
 * Shows the privacy policy with an Agree button (PrivacyAction.AGREE) and an upgrade button
 * (PrivacyAction.BUY_APP); the choice goes to the callback, and either button closes the dialog.
 */
class PrivacyPolicyDialog(private val onAction: Listener) : DialogFragment() {
    /** (PrivacyAction) -> Unit, callable from Kotlin and Java lambdas alike. */
    fun interface Listener {
        fun invoke(action: PrivacyAction)
    }

    // Needed by the fragment manager when it recreates the dialog; the recreated one acts on nothing.
    constructor() : this(Listener {})

    /**
     * Runs each time the dialog is created, including after recreation, so the non-cancelable
     * setting is applied again every time.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the buttons close it, so the first start cannot leave an empty screen.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.privacy_policy_title)
            .setMessage(R.string.privacy_policy_text)
            .setPositiveButton(R.string.privacy_agree) { _, _ -> onAction.invoke(PrivacyAction.AGREE) }
            .setNeutralButton(R.string.upgrade) { _, _ -> onAction.invoke(PrivacyAction.BUY_APP) }
            .create()
    }
}
