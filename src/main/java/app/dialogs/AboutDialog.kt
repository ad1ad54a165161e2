/*
 * Shows an about box as an AlertDialog built around the AboutDialogBinding layout, which has a
 * version label and four buttons. Three buttons pass a string resource id to openLinkResource,
 * which hands it to CalcUtils.openUrlResource. The fourth button replaces this dialog with a
 * FeedbackDialog. The dialog closes from its Close button and whenever the fragment pauses.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.AboutDialogBinding
import app.calc.util.CalcUtils
import com.janeproject.calcandmemo.R

class AboutDialog : DialogFragment() {

    private fun createContentView(): View {
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = AboutDialogBinding.inflate(inflater)
        binding.versionText.text = "15.0"
        binding.licenseButton.setOnClickListener { openLicenseLink(it) }
        binding.otherAppsButton.setOnClickListener { showFeedback(it) }
        binding.storeButton.setOnClickListener { openStorePage(it) }
        binding.developerPageButton.setOnClickListener { openDeveloperPage(it) }
        return binding.root
    }

    private fun openLicenseLink(view: View) {
        openLinkResource(R.string.apatch_license_url)
    }

    private fun showFeedback(view: View) {
        // The feedback dialog goes to the parent fragment manager rather than a child one, so it
        // can outlive this dialog, which is dismissed right after.
        FeedbackDialog().show(parentFragmentManager, tag)
        dismiss()
    }

    private fun openStorePage(view: View) {
        openLinkResource(R.string.GOOGLE_PLAY_STORE_URL)
    }

    private fun openDeveloperPage(view: View) {
        openLinkResource(R.string.GOOGLE_PLAY_STORE_URL_JANE_PROJECT)
    }

    private fun onCloseClicked(di: DialogInterface, which: Int) = dismiss()

    private fun openLinkResource(resId: Int) {
        CalcUtils().openUrlResource(requireContext(), resId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setView(createContentView())
            .setNegativeButton(R.string.Close) { di, which -> onCloseClicked(di, which) }
            .create()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause removes the fragment, so the dialog is not brought back when the
        // screen returns.
        dismiss()
    }


}
