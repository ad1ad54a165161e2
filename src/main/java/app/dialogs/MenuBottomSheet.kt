/*
 * Shows the app menu as a bottom sheet stretched to the full screen height, holding ten buttons
 * from MenuBottomSheetBinding. Each button's click handler maps it to one R.id menu id and calls
 * notifyItemSelected. That method reports the id to the caller's ItemClickListener and then
 * dismisses the sheet. createContentView also gives each button a left icon. The sheet closes
 * itself on any configuration change it is told about.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.NestedScrollView
import app.binding.MenuBottomSheetBinding
import listeners.ItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.janeproject.calcandmemo.R

class MenuBottomSheet : BottomSheetDialogFragment() {

    private var listener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener?) = run { this.listener = listener }

    private fun onOtherAppsClick(view: View) = notifyItemSelected(R.id.other_apps)

    private fun onPrivacyPolicyClick(view: View) = notifyItemSelected(R.id.privacy_policy)

    private fun onAboutClick(view: View) = notifyItemSelected(R.id.about)

    /**
     * The listener runs before dismiss, while the sheet is still attached. When no listener is
     * set, a tap only closes the sheet.
     */
    private fun notifyItemSelected(id: Int) {
        listener?.onItemClick(id)
        dismiss()
    }

    /**
     * The root is a NestedScrollView, so the ten buttons can scroll when the screen is too short
     * for them.
     */
    private fun createContentView(): NestedScrollView {
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = MenuBottomSheetBinding.inflate(inflater)

        binding.memoButton.setOnClickListener { onMemoClick(it) }
        // Icons are set in code at their intrinsic size in the left slot only; the top, right and
        // bottom slots stay null.
        binding.memoButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_add_black_24dp), null, null, null
        )
        binding.pasteButton.setOnClickListener { onPasteClick(it) }
        binding.pasteButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_content_paste_black_24dp), null, null, null
        )
        binding.discountButton.setOnClickListener { onDiscountClick(it) }
        binding.discountButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_percent), null, null, null
        )
        binding.historyButton.setOnClickListener { onHistoryClick(it) }
        binding.historyButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_history_black_24dp),
            null, null, null)
        binding.listButton.setOnClickListener { onListClick(it) }
        binding.listButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_view_list_black_24dp), null, null, null
        )
        binding.settingsButton.setOnClickListener { onSettingsClick(it) }
        binding.settingsButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_settings_black_24dp), null, null, null
        )
        binding.upgradeButton.setOnClickListener { onUpgradeClick(it) }
        binding.upgradeButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_arrow_up_hexa), null, null, null
        )
        binding.otherAppsButton.setOnClickListener { onOtherAppsClick(it) }
        binding.otherAppsButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_get_app_black_24dp), null, null, null
        )
        binding.privacyPolicyButton.setOnClickListener { onPrivacyPolicyClick(it) }
        binding.privacyPolicyButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_person_black_24dp), null, null, null
        )
        binding.aboutButton.setOnClickListener { onAboutClick(it) }
        binding.aboutButton.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_help_black_24dp), null, null, null
        )
        return binding.root
    }


    private fun onMemoClick(view: View) = notifyItemSelected(R.id.memo)

    private fun onPasteClick(view: View) = notifyItemSelected(R.id.paste)

    private fun onDiscountClick(view: View) = notifyItemSelected(R.id.discount)

    private fun onHistoryClick(view: View) = notifyItemSelected(R.id.history)

    private fun onListClick(view: View) = notifyItemSelected(R.id.list)

    private fun onSettingsClick(view: View) = notifyItemSelected(R.id.settings)

    private fun onUpgradeClick(view: View) = notifyItemSelected(R.id.upgrade)

    override fun getTheme(): Int = R.style.Theme_NoWiredStrapInNavigationBar

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change reported here closes the sheet instead of redrawing it, and the
        // user opens the menu again.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheet = super.onCreateDialog(savedInstanceState)
        // The content goes into the dialog created by super, so it sits inside the Material
        // bottom-sheet container looked up below.
        bottomSheet.setContentView(createContentView())
        // Let the sheet fill the whole height
        val bottomSheetInternal = bottomSheet
            .findViewById<View>(R.id.design_bottom_sheet)
        // design_bottom_sheet is the Material library's sheet container. The !! relies on
        // setContentView above having already built it, so this height change has to come after
        // that call.
        bottomSheetInternal!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        return bottomSheet
    }
}
