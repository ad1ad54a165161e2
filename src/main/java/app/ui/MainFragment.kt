/*
 * Runs the main calculator screen. It picks one of three layouts from the one-hand mode setting,
 * binds their shared buttons and embeds a CalcFragment child that provides the current value and
 * receives pasted or discounted values. Taps from the popup menu, the bottom sheet and the
 * settings button all go through handleMenuAction, which either opens a dialog or replaces the
 * whole content area with another screen on the back stack. Calls must come in order: onCreateView
 * sets binding, then onViewCreated calls bindViews, which creates calcFragment, and only then may
 * memo, paste or discount actions read it.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBinding

import app.binding.MainBinding
import app.binding.MainLeftBinding
import app.binding.MainRightBinding
import app.billing.BillingManager
import app.calc.util.CalcState
import app.calc.util.CalcUtils
import app.db.MemoDao
import app.dialogs.AboutDialog
import app.dialogs.DiscountDialog
import app.dialogs.MenuBottomSheet
import app.dialogs.ResultEditDialog

import com.janeproject.calcandmemo.R

import androidx.appcompat.content.res.AppCompatResources

import kotlin.concurrent.thread

import app.privacy.PrivacyAction
import app.privacy.PrivacyPolicyDialog

import model.MemoProperty

import java.math.BigDecimal
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

class MainFragment : Fragment() {

    /**
     * One helper instance serves preferences, the clipboard, toasts, timestamps and theme for
     * every method here.
     */
    private val calcUtils = CalcUtils()

    /**
     * Holds whichever of the three layout bindings inflateBinding returned, so bindViews must
     * accept all three.
     */
    private lateinit var binding: ViewBinding
    /**
     * Created in bindViews and dismissed in onPause, so an open popup closes when the screen
     * pauses.
     */
    private var menuPopup: MenuPopupHelper? = null
    /**
     * Assigned only in bindViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var calcFragment : CalcFragment


    /**
     * Prefills the dialog with text built from the calculator's secondary text and a timestamp,
     * the current value and the tax-mode flag from settings.
     */
    private fun showMemoDialog() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val taxMode = prefs.getBoolean("sett_tax_mode", false)

        val dialog = ResultEditDialog()
        val args = Bundle()
        args.putString(dialog.defaultTextKey, calcUtils.buildInsertText(requireContext(), calcFragment.secondaryText,
            calcUtils.getCurrentTimeStamp()))
        args.putString(dialog.resultKey, calcFragment.currentValue)
        args.putBoolean(dialog.taxModeKey, taxMode)
        dialog.arguments = args
        dialog.setListenerFor {
            thread {
                // The saved value depends on the dialog: tax mode with tax included saves
                // taxResult, tax mode without it saves amount, and otherwise the calculator's
                // current value is read when the worker thread runs.
                val result = if( dialog.taxMode ){
                    if( dialog.taxInclusive ){
                        dialog.taxResult
                    } else {
                        dialog.amount
                    }
                } else {
                    calcFragment.currentValue
                }
                // The memo gets a second, fresh timestamp, separate from the one in the prefilled
                // text.
                val memo = MemoProperty( value = result, name = dialog.memo, date = calcUtils.getCurrentTimeStamp(), category = calcUtils.defaultTag )
                // The !! throws on the worker thread if the new memo has no category.
                MemoDao().saveMemo( memo, memo.category!! )
            }
            // The toast is shown on the calling thread right away, without waiting for the save
            // thread to finish or checking its outcome.
            calcUtils.showToast(requireContext(), getString(R.string.Done), Toast.LENGTH_SHORT )
        }
        dialog.show(parentFragmentManager, ResultEditDialog::class.java.name)
    }


    /**
     * Ids not listed here are ignored. Settings, list, upgrade, history and other-apps swap
     * screens; memo, discount, about and privacy open dialogs; paste reads the clipboard.
     */
    private fun handleMenuAction(itemId: Int) {
        when (itemId) {
            R.id.settings -> {
                replaceFragment(SettingsFragment())
            }
            R.id.list -> {
                replaceFragment(MemoFragment())
            }
            R.id.paste -> {
                pasteValue()
            }
            R.id.upgrade -> {
                replaceFragment( UpgradeFragment() )
            }
            R.id.memo -> {
                showMemoDialog()
            }
            R.id.history -> {
                replaceFragment( HistoryFragment() )
            }
            R.id.discount -> {
                showDiscountDialog()
            }
            R.id.about -> {
                val dialog = AboutDialog()
                dialog.show( parentFragmentManager,MainFragment::class.java.name )
            }
            R.id.other_apps -> {
                replaceFragment( AppIntroFragment() )
            }
            R.id.privacy_policy -> {
                val dialog = PrivacyPolicyDialog{ onPrivacyAction(it) }
                dialog.show( parentFragmentManager, MainFragment::class.java.name )
            }
        }
    }

    private fun onPrivacyAction( action:PrivacyAction ) {
        // Only BUY_APP leads anywhere, and only for users who are not ad-free; every other action
        // is ignored here.
        if( action == PrivacyAction.BUY_APP && !BillingManager.INSTANCE.isAdFree() ) {
            replaceFragment( UpgradeFragment() )
        }
    }

    private fun pasteValue() {
        var buf = calcUtils.readClipboard(requireContext() )
        try {
            // A null locale from calcUtils falls back to the device default, and that locale
            // decides the separators. For example, "1.234,5" parses to 1234.5 under a German
            // locale, while a US locale expects "1,234.5".
            val locale = calcUtils.getLocale() ?: Locale.getDefault()
            val format = NumberFormat.getInstance(locale)
            // NumberFormat.parse reads a leading number and ignores the rest, so "12abc" gives 12,
            // while text that does not start with a number throws ParseException.
            format.parse(buf)?.also {
                calcFragment.setValue( it )
            }
        } catch ( e: ParseException ) {
            e.printStackTrace()
            // Shorten long clipboard text for the error toast
            buf = if( buf.length > 20 ){
                "${buf.substring(0,20)}…"
            } else {
                buf
            }
            // For example, a 25-character clipboard text appears as its first 20 characters plus
            // an ellipsis.
            calcUtils.showToast( requireContext(), "${getString(R.string.value_is_invalid)}\n($buf)", Toast.LENGTH_LONG )
        }

    }

    /**
     * Posts activity recreation 500 ms later on the main thread. If the fragment is detached by
     * then, activity is null and nothing happens. Both callers ignore the returned Runnable.
     */
    private fun scheduleRecreate(): Runnable {
        Handler(Looper.getMainLooper()).apply {
            val action = Runnable { activity?.recreate() }
            postDelayed( action, 500L )
            return action
        }
    }

    /**
     * Replaces android.R.id.content, the activity's whole content area, not a container inside
     * this fragment. The back-stack entry lets Back return here. The animations apply in the order
     * enter, exit, pop-enter and pop-exit.
     */
    private fun replaceFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.ani_slide_in_up, android.R.anim.fade_out, android.R.anim.fade_in, R.anim.ani_slide_out_down)
            replace( android.R.id.content, fragment )
            addToBackStack( MainFragment::class.java.simpleName )
        }.commit()
    }
    private fun openMemoTab(tabName: String?) {
        val fragment = MemoFragment()
        // A null or empty tab name leaves the new fragment with no arguments at all.
        if( !TextUtils.isEmpty(tabName) ) {
            fragment.arguments = Bundle().apply { putString( "tab_name", tabName ) }
        }
        replaceFragment( fragment )
    }

    /**
     * Accepts a percent only if it is non-empty, numeric and strictly between 0 and 100. For
     * example, "15" is applied, while "0", "100" or "abc" give an error toast. Fractions such as
     * "12.5" pass.
     */
    private fun showDiscountDialog() {
        val discountDialog = DiscountDialog()
        discountDialog.setOkListener { _, _ ->
            val percent = discountDialog.percent
            var isError = false
            if (!TextUtils.isEmpty(percent) && calcUtils.isNumeric(percent) ){
                val value = BigDecimal(percent).toDouble()
                isError = !(0 < value && value < 100)
            }else{
                isError = true
            }
            if( isError ){
                calcUtils.showToast(requireContext(),"${getString(R.string.value_is_invalid)} (1-99)",Toast.LENGTH_LONG )
                // After an error a new dialog opens, so the prompt repeats until a valid value is
                // entered or the dialog is dismissed.
                showDiscountDialog()
            }else{
                // Passes a BigDecimal built from the entered string, not from the double, so the
                // digits stay exact.
                calcFragment.applyPercent(BigDecimal(percent))
            }
        }
        discountDialog.show( parentFragmentManager, this.tag )
    }


    /**
     * RestrictedApi covers MenuBuilder and MenuPopupHelper, and ClickableViewAccessibility covers
     * the touch listener on moreBtn.
     */
    @SuppressLint("RestrictedApi", "ClickableViewAccessibility")
    private fun <T : ViewBinding> bindViews( viewBinding: T ){
        // These are declared without values; every when branch assigns all six and the else branch
        // throws, so each is definitely assigned afterwards.
        var memoList: Button
        var memoAdd: Button
        var bottomSheetMenu: View
        var moreBtnAnchor: View
        var moreBtn: View
        var settingBtn: View

        // The right-hand layout nests the controls under mainFragment. Any binding other than
        // these three types throws.
        when ( viewBinding ){
            is MainBinding -> {
                memoList = viewBinding.memoList
                memoAdd = viewBinding.memoAdd
                bottomSheetMenu = viewBinding.bottomSheetMenu
                moreBtnAnchor = viewBinding.moreBtnAnchor
                moreBtn = viewBinding.moreBtn
                settingBtn = viewBinding.settingBtn
            }
            is MainLeftBinding -> {
                memoList = viewBinding.memoList
                memoAdd = viewBinding.memoAdd
                bottomSheetMenu = viewBinding.bottomSheetMenu
                moreBtnAnchor = viewBinding.moreBtnAnchor
                moreBtn = viewBinding.moreBtn
                settingBtn = viewBinding.settingBtn
            }
            is MainRightBinding -> {
                memoList = viewBinding.mainFragment.memoList
                memoAdd = viewBinding.mainFragment.memoAdd
                bottomSheetMenu = viewBinding.mainFragment.bottomSheetMenu
                moreBtnAnchor = viewBinding.mainFragment.moreBtnAnchor
                moreBtn = viewBinding.mainFragment.moreBtn
                settingBtn = viewBinding.mainFragment.settingBtn
            }
            else ->{
                throw Exception("ViewBinding is illegal.")
            }
        }

        // Each view creation makes a new CalcFragment that replaces any fragment in
        // R.id.calc_fragment. commit only schedules the transaction, so the child's view exists
        // only after it runs.
        childFragmentManager.beginTransaction().apply {
            calcFragment = CalcFragment()
            replace(R.id.calc_fragment, calcFragment )
        }.commit()

        val icon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_view_list_black_24dp)
        memoList.apply {
            setCompoundDrawablesWithIntrinsicBounds(icon,null, null, null )
        }.setOnClickListener {
            openMemoTab(null)
        }

        val iconAdd = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_add_black_24dp)
        memoAdd.apply {
            setCompoundDrawablesWithIntrinsicBounds(iconAdd,null, null, null )
        }

        // The bottom sheet feeds its item ids into the same dispatcher as the popup menu.
        bottomSheetMenu.setOnClickListener {
            val bottomSheet = MenuBottomSheet()
            bottomSheet.setItemClickListener { handleMenuAction(it) }
            bottomSheet.show(parentFragmentManager, MenuBottomSheet::class.java.name )
        }

        memoAdd.setOnClickListener {
            showMemoDialog()
        }

        // The popup menu is shown through a helper anchored to a separate view so icons are displayed
        val popupMenu = PopupMenu(requireContext(), moreBtn ).apply {
            inflate(R.menu.top_menu)
        }
        // Tapping moreBtn shows this helper, not popupMenu itself. Item taps still reach the
        // listener set on popupMenu below, because the helper shows that same menu.
        menuPopup = MenuPopupHelper(requireContext(), popupMenu.menu as MenuBuilder, moreBtnAnchor)
        menuPopup?.setForceShowIcon(true)


        moreBtn.setOnClickListener {
            menuPopup?.show()
        }

        popupMenu.setOnMenuItemClickListener {
            handleMenuAction(it.itemId )
            true
        }

        // Pressing and dragging on moreBtn opens popupMenu, which is anchored on moreBtn itself
        // rather than on moreBtnAnchor.
        moreBtn.setOnTouchListener(popupMenu.dragToOpenListener)

        // Behaves the same as the settings item in the menus.
        settingBtn.setOnClickListener { handleMenuAction(R.id.settings) }
    }


    /**
     * Compares the stored mode with the current resource strings for right and left; any other
     * value, including null, gives the default layout.
     */
    private fun inflateBinding(inflater: LayoutInflater ): ViewBinding {
        return when( calcUtils.getOneHandMode(requireContext()) ) {
            getString(R.string.right) -> {
                MainRightBinding.inflate( inflater )
            }
            getString(R.string.left) -> {
                MainLeftBinding.inflate( inflater )
            }
            else -> {
                MainBinding.inflate( inflater )
            }
        }
    }
    /**
     * When the activity handles a configuration change itself, it is still recreated 500 ms later,
     * so inflateBinding can choose a layout again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        scheduleRecreate()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any result can arrive. Only a "tran_memo" value acts: it
        // opens the memo screen on the given tab after 500 ms, and only if the fragment is still
        // resumed at that point. Otherwise the request is dropped.
        setFragmentResultListener("transition") { key, bundle ->
            if (key == "transition" && !bundle.isEmpty) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isResumed) {
                        when (bundle.getString("transition")) {
                            "tran_memo" -> {
                                val tabName = bundle.getString("tab_name")
                                openMemoTab( tabName )
                            }
                        }
                    }
                }, 500L)
            }
        }

    }

    /**
     * Stores the binding before returning its root, so it is set when onViewCreated runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflateBinding(inflater).also {
            binding = it
        }.root

    /**
     * A change in multi-window mode also recreates the activity after the same delay.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        scheduleRecreate()
    }

    @SuppressLint("RestrictedApi")
    override fun onPause() {
        super.onPause()
        menuPopup?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The theme too is applied on every resume, so a theme chosen in settings applies when the
        // user comes back.
        calcUtils.applyTheme(requireContext())
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Keep the screen on while this fragment is shown, if enabled in settings
        if (prefs.getBoolean("sett_keep_backlight", false)) {
            activity?.window?.addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON )
        }else{
            activity?.window?.clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON )
        }
        // The format type is stored as a string and parsed to an int with "0" as the default. A
        // non-integer string throws NumberFormatException.
        CalcState.setNumberFormat( Integer.parseInt(prefs.getString("sett_number_format_type", "0")?:"0") )
        // This lazy value is local, so a new callback object is made on each resume.
        val backPressCallback by lazy {
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        }
        activity?.onBackPressedDispatcher.also {
            it?.addCallback( viewLifecycleOwner, backPressCallback )
        }
        // Each resume registers a new callback, which starts out disabled, so Back is handled by
        // other callbacks until it is enabled. It is tied to the view's lifecycle, so it leaves
        // the dispatcher when the screen stops and is released with the view.
        backPressCallback.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the number format from settings before bindViews creates the CalcFragment.
        CalcState.setNumberFormat( Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("sett_number_format_type", "0")?:"0") )
        bindViews(binding)
        // Sets the window background to the primary color each time the view is created.
        activity?.window?.setBackgroundDrawableResource( R.color.colorPrimary )
    }

}
