/*
 * Shows the memos of one tab at a time, with a default tab and user tabs whose data lives in
 * MemoCsvManager. Selecting a tab first saves the visible list under the old tab on a worker
 * thread. It then loads the new tab's memos and rebuilds the toolbar menu, which differs for the
 * default tab. Most edits change only the adapter's in-memory list, which saveCurrentMemos writes
 * back whole on tab switch, import, pause and dismissal, gated by saveEnabled. Tab creation,
 * rename and deletion, CSV import and export, a running total and one-step undo are driven by
 * dialogs and snackbars.
 */
package app.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.view.get
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdCode
import app.binding.MemoBinding
import app.calc.util.CalcUtils
import app.calc.util.StoragePermission
import app.db.MemoDao
import app.dialogs.ListChoiceDialog
import app.dialogs.SettingsDialogFragment
import app.dialogs.TextInputDialog
import adapters.EditableListAdapter
import calculator.Calculator
import calculator.MemoCsvManager
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.janeproject.calcandmemo.R
import model.MemoProperty
import listeners.ItemClickListener
import listeners.OnCompleteListener
import listeners.OnTryListener
import java.math.BigDecimal
import java.util.Locale

class MemoFragment : AdFragment() {
    /**
     * Holds storage access for memos and categories. It also keeps the one-slot undo state
     * (selectedIndex, selectedMemo) and the cancelled flag for long copies, all shared across this
     * fragment's methods and worker threads.
     */
    private val memoStore: MemoCsvManager = MemoCsvManager()

    /**
     * Result of the import file picker. A cancelled picker returns silently. A missing or empty
     * data string is turned into an exception so it takes the same error path as a failed import.
     */
    private fun handleImportResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        try {
            val url = result.data?.dataString
            if (TextUtils.isEmpty(url)) throw NullPointerException("url is Empty!!")
            importCsvFile(url!!)
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.runOnUiThread { showImportError() }
        }
    }

    /**
     * Parses the memo's text value and passes it to onAmountChanged. For example "12.5" becomes
     * 12.5, while a null or non-numeric value such as "abc" ends in the invalid-value snackbar.
     */
    private fun setValueFromText(text: String?) {
        try {
            val value = text!!.toDouble()
            onAmountChanged(value)
        } catch (e: Exception) {
            makeSnackbar().setText(R.string.value_is_invalid).show()
        }
    }

    /**
     * Opens a file picker from the export snackbar's Check action so the user can see the written
     * file. The picker's result is not processed.
     */
    private val exportLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    /**
     * Assigned in onCreateView. Any use before that throws UninitializedPropertyAccessException,
     * as with every lateinit property.
     */
    private lateinit var binding: MemoBinding
    private lateinit var memoAdapter: EditableListAdapter

    private val storagePermissionHelper = StoragePermission(this)
    /**
     * Stays false until the first tab load has finished on the UI thread. While false,
     * saveCurrentMemos and dismissFragment write nothing, so the adapter's empty initial list
     * never overwrites stored memos.
     */
    private var saveEnabled: Boolean = false
    /**
     * Keeps the last delete's undo snackbar so a tab switch can dismiss it before the adapter's
     * list is replaced.
     */
    private var snackbar: Snackbar? = null
    /**
     * Display name of the selected tab. The default tab's name is a localized string and must go
     * through resolveTabName before any storage call.
     */
    private var currentTabName: String? = null
    /**
     * Tab titles in tab order. Index 0 is always the default tab's display name, as rebuilt by
     * loadTabs, so a tab index and a tabNames index mean the same tab.
     */
    private var tabNames = ArrayList<String>()
    /**
     * Unrounded sum from the last updateTotal. Tapping the total panel saves this exact value as a
     * memo.
     */
    private var total = BigDecimal(0)

    /**
     * Size threshold above which loading dialogs are shown, both when switching tabs and when
     * copying memos into a new tab.
     */
    private val maxMemoCount = 300

    /**
     * Grant result of the storage permission. A grant re-enters exportMemos, which now takes the
     * dialog path. A denial shows the settings dialog only when the helper says the user must
     * enable it there.
     */
    private val exportPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) exportMemos()
        else if (storagePermissionHelper.shouldShowSettingsDialog(storagePermissionHelper.getPermission())) {
            calcUtils.showDataAuthDialog(parentFragmentManager, requireContext())
        }
    }

    /**
     * Handles the file picked for import.
     */
    private val importLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { this.handleImportResult(it) }

    /**
     * CSVのインポート失敗時にエラーメッセージを表示する
     */
    private fun showImportError() {
        // Long snackbar anchored to the memo layout. It is posted from handleImportResult through
        // runOnUiThread.
        calcUtils.makeSnackbar(binding.memoLayout, getString(R.string.failed_import_csv), Snackbar.LENGTH_LONG).show()
    }

    /**
     * The CSV is read on a worker thread with the progress bar shown. A non-empty result asks for
     * a tab name and is saved as a new tab through showTabNameDialog. An empty or null result
     * shows the failure snackbar.
     */
    private fun importCsvFile(url: String) {
        binding.listProgress.visibility = View.VISIBLE
        Thread {
            val memos = memoStore.importCsv(requireContext(), url)
            activity?.runOnUiThread {
                binding.listProgress.visibility = View.INVISIBLE
                if (!memos.isNullOrEmpty())
                    showTabNameDialog(R.string.input_tab_name, memos)
                else
                    calcUtils.makeSnackbar(binding.memoLayout, getString(R.string.failed_import_csv), Snackbar.LENGTH_LONG).show()
            }
        }.start()
    }

    /**
     * The visible list is saved in the background before the picker opens, so the current tab's
     * edits are stored before the import creates and selects another tab.
     */
    private fun importMemos() {
        Thread { saveCurrentMemos(memoAdapter.items) }.start()
        importLauncher.launch(memoStore.createFilePickerIntent(requireContext()))
    }

    /**
     * Builds the list, tab bar, gestures and total panel. The first tab added by loadTabs is
     * selected by TabLayout, which runs onTabSelected and performs the initial load with
     * saveEnabled still false.
     */
    private fun setupViews() {
        saveEnabled = false
        memoAdapter = EditableListAdapter()
        currentTabName = getString(R.string.memo_default)
        binding.memoList.adapter = memoAdapter
        binding.memoList.layoutManager = LinearLayoutManager(activity)
        binding.memoList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.tabBar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            // Tabs are blocked from touches until the load finishes, so two switches cannot
            // overlap.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                setTabsClickable(false)
                binding.listProgress.visibility = View.VISIBLE
                binding.totalLayout.visibility = View.GONE
                val tabName = tab.text as String
                // An undo after the switch would insert the deleted memo into the other tab's
                // list.
                snackbar?.dismiss()
                // Example: leaving a tab of 301 memos, or entering one whose stored count is 301,
                // shows the loading dialog. At exactly 300 no dialog appears.
                val needsLoading = memoAdapter.itemCount > maxMemoCount
                        || memoStore.getMemoCount(resolveTabName(tabName)!!) > maxMemoCount
                if (needsLoading) showLoading(false, null)
                Thread {
                    // Order matters: the old list is saved while currentTabName still names the
                    // old tab, and only then is the name switched and the new tab read.
                    saveCurrentMemos(memoAdapter.items)
                    currentTabName = tabName
                    reloadMemos()
                    activity?.runOnUiThread {
                        try {
                            // UI updates are skipped only if the fragment's view is gone. A pause
                            // while the worker thread ran still clears the progress and unblocks
                            // the tabs.
                            if (view != null) {
                                binding.listProgress.visibility = View.INVISIBLE
                                memoAdapter.notifyDataSetChanged()
                                binding.toolbar.title = currentTabName
                                // First point at which saves are allowed, since the adapter now
                                // holds a tab's real memos.
                                saveEnabled = true
                                setupToolbar()
                                binding.memoList.scrollToPosition(0)
                                dismissLoading()
                                setTabsClickable(true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }.start()
            }
        })

        memoAdapter.setListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // Position is captured when the dialog opens and used by the chosen action. An
                // index error from a stale position is caught below.
                val memo: MemoProperty = memoAdapter.items[position]
                val listDialog = ListChoiceDialog()
                val arrayList = arrayListOf(
                    getString(R.string.edit),
                    getString(R.string.copy_to_calc),
                    getString(R.string.share),
                    getString(R.string.copy_to_another_tab),
                    getString(R.string.delete)
                )
                val args = Bundle()
                args.putStringArrayList(listDialog.itemListKey, arrayList)
                // Title looks like "[value] name", with a null value shown as the formatted "0".
                args.putString(listDialog.titleKey, "[" + calcUtils.formatSignedNumber(memo.value ?: "0") + "] " + memo.name)
                listDialog.arguments = args
                listDialog.setOnItemClickListener { _, item ->
                    try {
                        // Indices follow the order of arrayList above: edit, copy to calculator,
                        // share, copy to tab, delete.
                        when (item) {
                            0 -> editMemo(memo)
                            1 -> setValueFromText(memo.value)
                            2 -> memoStore.shareMemo(requireActivity(), memo)
                            3 -> showCopyToTabDialog(memo)
                            4 -> deleteMemo(position)
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
                listDialog.show(parentFragmentManager, ListChoiceDialog::class.java.name)
            }
        })
        loadTabs()

        binding.tabAdd.setOnClickListener { showAddTabDialog() }

        // Dragging up or down reorders memos, and a swipe left or right deletes one with an undo
        // snackbar.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.DOWN or ItemTouchHelper.UP,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Reorders the in-memory list only. The new order is stored with the next
                // saveCurrentMemos.
                memoAdapter.moveItem(source.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                deleteMemo(viewHolder.adapterPosition)
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                super.clearView(recyclerView, viewHolder)
                // The full refresh is posted to a later main-thread turn instead of running inside
                // the touch helper's callback.
                Handler(Looper.getMainLooper()).post { memoAdapter.notifyDataSetChanged() }
            }
        })
        itemTouchHelper.attachToRecyclerView(binding.memoList)

        binding.totalLayout.visibility = View.GONE
        binding.closeBtn.setOnClickListener { binding.totalLayout.visibility = View.GONE }
        // Tapping the panel saves the exact total as a memo in the current tab. The tax-mode
        // preference is passed as saveMemo's isTotal, which picks whether the dialog's amount or
        // result or the memo's own value is stored.
        binding.totalLayout.setOnClickListener {
            val taxMode = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean("sett_tax_mode", false)
            saveTotalMemo(total.toPlainString(), taxMode)
        }

        // Swiping the total panel from start to end hides it. It becomes visible again only
        // through updateTotal.
        val dismissBehavior = SwipeDismissBehavior<View>()
        dismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END)
        dismissBehavior.setListener(object : SwipeDismissBehavior.OnDismissListener {
            override fun onDismiss(view: View) {
                binding.totalLayout.visibility = View.GONE
            }

            override fun onDragStateChanged(state: Int) {}
        })
        val params = binding.totalLayout.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = dismissBehavior
        binding.memoEmpty.emptyButton.setOnClickListener { handleBackPress() }

        // After 500 ms, and only if still resumed, the tab named by the "tab_name" argument is
        // selected. A name missing from tabNames is ignored.
        Handler(Looper.getMainLooper()).postDelayed({
                if (!isResumed) return@postDelayed
                val tabName = arguments?.getString("tab_name")
                if (!TextUtils.isEmpty(tabName) && tabNames.contains(tabName))
                    selectTab(tabNames.indexOf(tabName))
            },500)
    }

    /**
     * Rebuilds the toolbar menu each time a tab finishes loading. The default menu is used only
     * when the name is the default display name and the tab at position 0 is selected.
     */
    private fun setupToolbar() {
        binding.toolbar.menu.clear()
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        binding.toolbar.setNavigationOnClickListener { handleBackPress() }
        val tabPosition: Int = binding.tabBar.selectedTabPosition
        if (TextUtils.equals(currentTabName, getString(R.string.memo_default)) && tabPosition == 0)
            setupDefaultMenu()
        else
            setupCustomMenu()
    }

    /**
     * Item ids 0 to 4 map to the when branches below. Id 0 is the sum submenu, kept always visible
     * as an icon. Returning false leaves further handling of the click to the toolbar.
     */
    private fun setupDefaultMenu() {
        val subMenu = binding.toolbar.menu.addSubMenu(
            Menu.NONE, 0, Menu.NONE,
            getString(R.string.sum)
        )
        subMenu.setIcon(R.drawable.ic_functions_black_24dp)
        binding.toolbar.menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        binding.toolbar.menu.add(Menu.NONE, 1, 1, R.string.duplicate)
        binding.toolbar.menu.add(Menu.NONE, 2, 2, R.string.reset_default)
        binding.toolbar.menu.add(Menu.NONE, 3, 3, R.string.import_csv_title)
        binding.toolbar.menu.add(Menu.NONE, 4, 4, R.string.export)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when(item.itemId){
                0 -> updateTotal()
                1 -> copyAllToTab()
                2 -> resetMemos()
                3 -> importMemos()
                4 -> exportMemos()
            }
            false
        }
    }

    /**
     * Same ids as the default menu, but rename and delete replace reset and import, since the
     * default tab cannot be renamed or deleted.
     */
    private fun setupCustomMenu() {
        val subMenu = binding.toolbar.menu.addSubMenu(0, 0, 0, getString(R.string.sum))
        subMenu.setIcon(R.drawable.ic_functions_black_24dp)
        binding.toolbar.menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        binding.toolbar.menu.add(0, 1, 1, R.string.duplicate)
        binding.toolbar.menu.add(0, 2, 2, R.string.rename)
        binding.toolbar.menu.add(0, 3, 3, R.string.delete)
        binding.toolbar.menu.add(0, 4, 4, R.string.export)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when(item.itemId){
                0 -> updateTotal()
                1 -> copyAllToTab()
                2 -> renameTab()
                3 -> confirmDeleteTab()
                4 -> exportMemos()
            }
            false
        }
    }

    private fun copyAllToTab() {
        // Copies every visible memo into a new tab named through the dialog.
        showTabNameDialog(R.string.copy_tab, memoAdapter.items)
    }

    private fun confirmDeleteTab() {
        // tabNames[0] is the default tab, which cannot be deleted.
        if (TextUtils.equals(currentTabName, tabNames[0])) {
            makeSnackbar()
                .setText(R.string.default_tab_not_change)
                .setDuration(Snackbar.LENGTH_LONG)
                .show()
        } else {
            val dialog = SettingsDialogFragment()
            val bundle = Bundle()
            val message = getString(R.string.tab_delete_message, currentTabName)
            bundle.putString(dialog.messageKey(), message)
            dialog.arguments = bundle
            dialog.setOnConfirm { _: DialogInterface?, _: Int ->
                Thread {
                    // Runs off the UI thread after the user confirms. currentTabName still holds
                    // the deleted tab's name at this point.
                    memoStore.deleteCategory(currentTabName!!)
                    activity?.runOnUiThread {
                        // Clearing first means the save done on the next tab selection writes an
                        // empty list under the deleted name rather than its old memos.
                        memoAdapter.setItems(ArrayList())
                        loadTabs()
                        selectTab(0)
                        makeSnackbar().setText(R.string.Done).show()
                    }
                }.start()
            }
            dialog.show(parentFragmentManager, SettingsDialogFragment::class.java.name)
        }
    }

    private fun exportMemos() {
        // An empty list exports nothing and shows no message.
        if (memoAdapter.items.isEmpty()) return
        if (storagePermissionHelper.isGranted(storagePermissionHelper.getPermission())) {
            val formats = listOf(MemoCsvManager.ExportFormat.CSV.name, MemoCsvManager.ExportFormat.TXT.name)
            val listDialog = ListChoiceDialog()
            val args = Bundle()
            args.putString(listDialog.titleKey, getString(R.string.file_type))
            args.putStringArrayList(listDialog.itemListKey, ArrayList(formats))
            listDialog.arguments = args
            listDialog.setOnItemClickListener { _: DialogInterface?, position: Int ->
                val format = if (position == 0) MemoCsvManager.ExportFormat.CSV else MemoCsvManager.ExportFormat.TXT
                val fileName = memoStore.buildCsvFileName(requireContext(), currentTabName!!, format)
                val confirmDialog = SettingsDialogFragment()
                val message =
                    getString(R.string.csv_export_message, currentTabName) + "\n\n" + fileName
                val confirmArgs = Bundle()
                confirmArgs.putString(confirmDialog.messageKey(), message)
                confirmDialog.arguments = confirmArgs
                // The file name is fixed when the confirm dialog is built, so the written file
                // matches the name shown in the message.
                confirmDialog.setOnConfirm { _, _ -> writeExportFile(fileName) }
                confirmDialog.show(parentFragmentManager, SettingsDialogFragment::class.java.name)
            }
            listDialog.show(parentFragmentManager, ListChoiceDialog::class.java.name)
        } else {
            val permission = storagePermissionHelper.getPermission()
            exportPermissionLauncher.launch(permission)
        }
    }

    /**
     * Writes the visible list on a worker thread. Both success and failure hide the progress bar
     * on the UI thread, and success offers a Check action that opens the file picker.
     */
    private fun writeExportFile(fileName: String) {
        binding.listProgress.visibility = View.VISIBLE
        Thread {
            try {
                val memos: ArrayList<MemoProperty> = memoAdapter.items
                memoStore.exportCsv(requireContext(), memos, fileName)
                activity?.runOnUiThread {
                    binding.listProgress.visibility = View.INVISIBLE
                    makeSnackbar().setText(R.string.Done)
                        .setAction(R.string.Check) {
                            exportLauncher.launch(memoStore.createFilePickerIntent(requireContext()))
                        }
                        .show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.runOnUiThread {
                    binding.listProgress.visibility = View.INVISIBLE
                    makeSnackbar().setDuration(Snackbar.LENGTH_LONG).setText(R.string.failed_export_csv).show()
                }
            }
        }.start()
    }

    /**
     * Storage key of the current tab, or null when no tab name is set.
     */
    private val currentCategory: String?
        get() = if (!TextUtils.isEmpty(currentTabName)) resolveTabName(currentTabName!!) else null

    /**
     * Only the default tab's localized display name maps to defaultTag. Every other name is
     * already its own storage key, so the default tab keeps one key whatever language the resource
     * resolves to.
     */
    private fun resolveTabName(tabName: String): String? {
        return if (TextUtils.equals(tabName, activity?.getString(R.string.memo_default)))
            CalcUtils().defaultTag
        else tabName
    }

    private fun renameTab() {
        // The default tab cannot be renamed.
        if (TextUtils.equals(currentTabName, tabNames[0])) {
            makeSnackbar()
                .setText(R.string.default_tab_not_change)
                .setDuration(Snackbar.LENGTH_LONG)
                .show()
            return
        }
        val title = getString(R.string.rename_tab)
        val dialog = createTabNameDialog(title)
        // Pre-fills the dialog with the current name. The arguments bundle was set in
        // createTabNameDialog, so requireArguments does not throw here.
        dialog.requireArguments().putString(dialog.defaultTextKey, currentTabName)
        dialog.setPositiveButtonListener { _: DialogInterface?, _: Int ->
            val newName: String = dialog.editText.text.toString()
            // Empty and duplicate names reopen this dialog. Keeping the same name counts as a
            // duplicate, since it is already in tabNames. For example, renaming "Food" to "Food"
            // shows the exists toast and asks again.
            when {
                TextUtils.isEmpty(newName) -> activity?.runOnUiThread { showEmptyNameError() }
                tabNames.contains(newName) -> {
                    activity?.runOnUiThread {
                        calcUtils.showToast(requireContext(), getString(R.string.tab_is_exist, newName), Toast.LENGTH_SHORT)
                        renameTab()
                    }
                }
                else -> {
                    // The stored category is renamed first. Then the tab title, the tabNames
                    // entry, currentTabName and the toolbar title are updated so later saves use
                    // the new key.
                    memoStore.renameCategory(currentTabName!!, newName)
                    val tab: TabLayout.Tab? = binding.tabBar.getTabAt(binding.tabBar.selectedTabPosition)
                    tab!!.setText(newName)
                    tabNames[tabNames.indexOf(currentTabName)] = newName
                    currentTabName = newName
                    binding.toolbar.title = newName
                    calcUtils.showSnackbar(binding.memoList, getString(R.string.Done), Snackbar.LENGTH_SHORT)
                }
            }
        }
        dialog.show(parentFragmentManager, TextInputDialog::class.java.name)
    }

    /**
     * Reopens the rename dialog after the toast, just as the duplicate case does.
     */
    private fun showEmptyNameError() {
        calcUtils.showToast(requireContext(), getString(R.string.input_tab_name), Toast.LENGTH_SHORT)
        renameTab()
    }

    /**
     * 空状態を更新
     */
    private fun updateEmptyView() {
        activity?.runOnUiThread { updateEmptyState() }
    }

    /**
     * The empty view is shown only for an empty default tab. An empty user tab shows nothing.
     */
    private fun updateEmptyState() {
        binding.memoListEmpty.visibility =
            if (memoAdapter.items.isEmpty() && TextUtils.equals(currentTabName, getString(R.string.memo_default)))
                View.VISIBLE
            else
                View.GONE
    }

    /**
     * The position and memo go to memoStore's single undo slot, so a second delete overwrites the
     * first and only the latest one can be undone.
     */
    private fun deleteMemo(position: Int) {
        memoStore.selectedIndex = position
        memoStore.selectedMemo = memoAdapter.items[position]
        memoAdapter.removeItem(position)
        snackbar = makeSnackbar().setText(R.string.Done).setDuration(Snackbar.LENGTH_LONG)
            .setAction(R.string.Undo, View.OnClickListener { _: View? ->
                undoDelete()
            })
        snackbar!!.show()
        if (binding.totalLayout.visibility == View.VISIBLE) updateTotal()
        updateEmptyView()
    }

    /**
     * Restores the memo at its old index. For example, deleting position 2 from five memos leaves
     * four, and undo puts it back at index 2.
     */
    private fun undoDelete() {
        memoAdapter.addItem(memoStore.selectedIndex, memoStore.selectedMemo)
        if (binding.totalLayout.visibility == View.VISIBLE) updateTotal()
        updateEmptyView()
    }

    /**
     * Only the in-memory list is cleared, with a copy kept for undo. Storage changes with the next
     * saveCurrentMemos. The empty view is shown directly here, unlike updateEmptyState.
     */
    private fun resetMemos() {
        if (memoAdapter.items.isEmpty()) return
        val backup = ArrayList<MemoProperty>()
        backup.addAll(memoAdapter.items)
        memoAdapter.items.clear()
        memoAdapter.notifyDataSetChanged()
        makeSnackbar().setText(R.string.Done)
            .setAction(R.string.Undo) {
                memoAdapter.items.addAll(backup)
                memoAdapter.notifyDataSetChanged()
                if (backup.isNotEmpty()) binding.memoListEmpty.visibility = View.GONE
            }
            .show()
        binding.memoListEmpty.visibility = View.VISIBLE
    }

    /**
     * Appends to the end of the list and scrolls there after a 300 ms delay.
     */
    private fun insertMemo(memo: MemoProperty?) {
        memoAdapter.addItem(memoAdapter.items.size, memo)
        Handler(Looper.getMainLooper()).postDelayed({
                binding.memoList.smoothScrollToPosition(memoAdapter.itemCount)
            }, 300)
    }

    /**
     * A valid name stores an empty category on tryCreateTab's worker thread. An invalid one
     * reopens this dialog.
     */
    private fun showAddTabDialog() {
        val title = getString(R.string.add_tab)
        val dialog = createTabNameDialog(title)
        dialog.setPositiveButtonListener { _: DialogInterface?, _: Int ->
            val tabName = dialog.editText.text.toString()
            tryCreateTab(tabName, object : OnTryListener {
                override fun onAdd() {
                    memoStore.addCategory(tabName)
                }

                override fun onTry() {
                    showAddTabDialog()
                }
            })
        }
        dialog.show(parentFragmentManager, TextInputDialog::class.java.name)
    }

    /**
     * With isTotal false, saveMemo keeps memo.value and overwrites the memo that shares its date.
     */
    private fun editMemo(memo: MemoProperty) = saveMemo(memo, false)

    /**
     * Rebuilds tabNames immediately on the calling thread, which may be a worker. The TabLayout
     * itself is rebuilt on the UI thread afterwards.
     */
    private fun loadTabs() {
        tabNames = ArrayList()
        tabNames.add(getString(R.string.memo_default))
        tabNames.addAll(memoStore.getCategories())
        activity?.runOnUiThread { addTabsToLayout() }
    }

    private fun addTabsToLayout() {
        binding.tabBar.removeAllTabs()
        for (category in tabNames) {
            binding.tabBar.addTab(binding.tabBar.newTab().setText(category))
        }
    }

    /**
     * Runs on the tab-switch worker thread. The adapter's list is replaced here, while
     * notifyDataSetChanged follows later on the UI thread.
     */
    private fun reloadMemos() {
        val tabName = currentCategory
        if (!TextUtils.isEmpty(tabName)) {
            val memos = memoStore.getMemos(tabName!!)
            memoAdapter.setItems(memos as ArrayList<MemoProperty>)
        }
        updateEmptyView()
    }

    /**
     * Shared by CSV import and copy-all. Both save the given memos as a new tab named in the
     * dialog.
     */
    private fun showTabNameDialog(titleRes: Int, memos: ArrayList<MemoProperty>) {
        val title = getString(titleRes)
        val dialog = createTabNameDialog(title)
        dialog.setPositiveButtonListener { _: DialogInterface?, _: Int ->
            calcUtils.hideKeyboard(requireContext(), dialog.editText)
            val tabName = dialog.editText.text.toString()
            tryCreateTab(tabName, object : OnTryListener {
                // onAdd runs on tryCreateTab's worker thread, so saveMemos blocks that thread and
                // not the UI. Here 300 memos is enough, so a copy of exactly 300 shows the dialog
                // that a 300-memo tab switch does not.
                override fun onAdd() {
                    // Copies of 300 or more memos show a loading dialog. Its cancel action sets
                    // memoStore's cancelled flag so saveMemos drops the copied tab when it ends.
                    if (memos.size >= maxMemoCount)
                        showLoading(true) { dialogInterface: DialogInterface ->
                            memoStore.setCancelled(true)
                            dialogInterface.dismiss()
                        }
                    memoStore.saveMemos(tabName, memos)
                    dismissLoading()
                }

                override fun onTry() {
                    showTabNameDialog(titleRes, memos)
                }
            })
        }
        dialog.show(parentFragmentManager, TextInputDialog::class.java.name)
    }

    /**
     * Offers every tab, including the current one. The chosen index is looked up again in
     * tabNames.
     */
    private fun showCopyToTabDialog(memo: MemoProperty) {
        val listDialog = ListChoiceDialog()
        val args = Bundle()
        args.putStringArrayList(listDialog.itemListKey, tabNames)
        listDialog.arguments = args
        listDialog.setOnItemClickListener { _: DialogInterface?, which: Int ->
            onCopyTabSelected(memo, which)
        }
        listDialog.show(parentFragmentManager, MemoFragment::class.java.simpleName)
    }

    /**
     * A copy into the current tab goes to the in-memory list with a fresh timestamp, so later date
     * matching in saveMemo keeps it apart from the original. A copy into another tab is written
     * straight to storage under the resolved category.
     */
    private fun onCopyTabSelected(memo: MemoProperty, which: Int) {
        binding.listProgress.visibility = View.VISIBLE
        val tabName = tabNames[which]
        if (TextUtils.equals(tabName, currentTabName)) {
            insertMemo(MemoProperty(memo.value!!, memo.name, calcUtils.getCurrentTimeStamp(), memo.category))
            if (binding.totalLayout.visibility == View.VISIBLE) updateTotal()
            binding.listProgress.visibility = View.INVISIBLE
            makeSnackbar().setText(R.string.Done).show()
        } else {
            Thread {
                val category = resolveTabName(tabName)
                val copied = memo.copy(date = calcUtils.getCurrentTimeStamp(), category = category)
                MemoDao().saveMemo(copied, copied.category!!)
                activity?.runOnUiThread {
                    binding.listProgress.visibility = View.INVISIBLE
                    makeSnackbar().setText(R.string.Done)
                        .setAction(R.string.Check) { selectTab(which) }
                        .show()
                }
            }.start()
        }
    }

    /**
     * Tab names are limited to 15 characters, and the hint also serves as the empty-name message.
     */
    private fun createTabNameDialog(title: String?): TextInputDialog {
        val dialog = TextInputDialog()
        val bundle = Bundle()
        bundle.putString(dialog.titleKey, title)
        bundle.putString(dialog.hintKey, getString(R.string.input_tab_name))
        bundle.putInt(dialog.maxTextSizeKey, 15)
        dialog.arguments = bundle
        return dialog
    }

    /**
     * Opens the memo dialog, and on completion either updates the list entry whose date equals
     * memo.date or appends a new memo. A memo without a date, such as one from saveTotalMemo, is
     * always appended.
     */
    private fun saveMemo(memo: MemoProperty, isTotal: Boolean) {
        showMemo(
            memo,
            isTotal,
            object : OnCompleteListener {
                override fun onComplete() {
                    makeSnackbar().setText(R.string.Done).show()
                    // For totals, the tax-inclusive result is stored when the dialog has tax
                    // inclusion on, otherwise its plain amount.
                    val value = if (isTotal) {
                        if (memoDialog.taxInclusive) memoDialog.taxResult
                        else memoDialog.amount
                    } else {
                        memo.value
                    }
                    // 同じ日時のメモがあれば上書きし、なければ追加する
                    val target = if (!TextUtils.isEmpty(memo.date))
                        memoAdapter.items.firstOrNull { TextUtils.equals(it.date, memo.date) }
                    else null
                    if (target != null) {
                        target.value = value
                        target.date = memo.date
                        target.category = memo.category
                        target.name = memoDialog.memo
                        memoAdapter.notifyDataSetChanged()
                    } else {
                        insertMemo(
                            MemoProperty(
                                value!!,
                                memoDialog.memo,
                                calcUtils.getCurrentTimeStamp(),
                                memo.category
                            )
                        )
                    }
                    if (binding.totalLayout.visibility == View.VISIBLE) updateTotal()
                    updateEmptyView()
                }
            })
    }

    /**
     * onTry reopens the calling dialog and onAdd performs the storage change. The callbacks differ
     * only in what they store.
     */
    private fun tryCreateTab(tabName: String?, onTryListener: OnTryListener) {
        if (TextUtils.isEmpty(tabName)) {
            activity?.runOnUiThread {
                calcUtils.showToast(requireContext(), getString(R.string.input_tab_name), Toast.LENGTH_SHORT)
                onTryListener.onTry()
            }
            return
        }
        // A name is rejected if it is already a tab, equals the default display name, or, once
        // uppercased with Locale.ROOT, equals the default tab's storage key.
        val isDuplicate =
            tabNames.contains(tabName) ||
                    TextUtils.equals(getString(R.string.memo_default), tabName) ||
                    TextUtils.equals(calcUtils.defaultTag, tabName?.uppercase(Locale.ROOT))
        if (isDuplicate) {
            activity?.runOnUiThread {
                calcUtils.showToast(
                    requireContext(),
                    getString(R.string.tab_is_exist, tabName),
                    Toast.LENGTH_SHORT
                )
                onTryListener.onTry()
            }
        } else {
            binding.listProgress.visibility = View.VISIBLE
            // Storage change and tab reload run off the UI thread. The success branch runs only if
            // the reloaded tabs contain the new name.
            Thread {
                onTryListener.onAdd()
                loadTabs()
                if (tabNames.contains(tabName)) {
                    activity?.runOnUiThread {
                        calcUtils.showSnackbar(
                            binding.memoList,
                            getString(R.string.Done),
                            Snackbar.LENGTH_SHORT
                        )
                        binding.listProgress.visibility = View.INVISIBLE
                        binding.totalLayout.visibility = View.GONE
                        // This runnable is queued after the addTabsToLayout post from loadTabs, so
                        // the new tab exists by the time the index is selected.
                        Handler(Looper.getMainLooper()).postDelayed(
                            { selectTab(tabNames.indexOf(tabName)) },
                            300
                        )
                    }
                }
            }.start()
        }
    }

    /**
     * Sums the value of every visible memo and shows the panel. Resetting alpha undoes the fading
     * that SwipeDismissBehavior applies while the panel is swiped away.
     */
    private fun updateTotal() {
        total = BigDecimal(0)
        // BigDecimal adds decimal strings exactly: 0.1 + 0.2 gives 0.3, not 0.30000000000000004.
        // The unscaled sum is kept in total, and only the displayed text goes through roundResult.
        for (memo in memoAdapter.items) total = total.add(BigDecimal(memo.value))
        binding.totalLayout.visibility = View.VISIBLE
        binding.totalLayout.alpha = 1f
        binding.totalLayout.requestLayout()
        binding.totalText.text =  calcUtils.formatSignedNumber(
            Calculator(requireContext()).roundResult(total).toPlainString())
    }

    /**
     * メモをカレントタブに保存
     */
    private fun saveTotalMemo(value: String, isTotal: Boolean) {
        val memoName = calcUtils.buildInsertText(requireContext(), "", calcUtils.getCurrentTimeStamp())
        saveMemo(MemoProperty(value, memoName, null, currentCategory), isTotal)
    }

    /**
     * Synchronized on the fragment, so saves from pause, tab switch and import cannot interleave.
     * The whole list replaces the tab's stored memos, and errors are only logged.
     */
    @Synchronized
    private fun saveCurrentMemos(memos: ArrayList<MemoProperty>) {
        try {
            if (saveEnabled) {
                val tabName = currentCategory
                if (!TextUtils.isEmpty(tabName)) memoStore.replaceMemos(memos, tabName!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 読み込み中はタブの切り替えを無効にする
     */
    private fun setTabsClickable(enabled: Boolean) {
        val tabStrip = binding.tabBar[0] as LinearLayout
        for (tabView in tabStrip.children) {
            tabView.setOnTouchListener { _, _ -> !enabled }
        }
    }

    private fun selectTab(index: Int) {
        // The index must exist in the TabLayout, or the non-null assertion throws.
        binding.tabBar.getTabAt(index)!!.select()
    }

    private fun makeSnackbar(): Snackbar = makeSnackbar(binding.memoLayout)

    /**
     * Shows the banner with the memo screen's ad codes. It is called on view creation and again
     * after configuration changes.
     */
    private fun updateAdvertisement() {
        showBanner(
            binding.adView.advertisement,
            AdCode(
                getString(R.string.max_memo),
                getString(R.string.adgene_memo),
                getString(R.string.zucks_memo)
            )
        )
    }

    /**
     * Dismissal saves once more, without waiting for the write, and then closes the fragment.
     */
    override fun dismissFragment() {
        // Like saveCurrentMemos, nothing is written before the first tab load has finished.
        if (saveEnabled) Thread {
            try {
                val tabName = currentTabName.toString()
                val category = if (!TextUtils.isEmpty(tabName)) resolveTabName(tabName) else null
                if (!TextUtils.isEmpty(category)) {
                    memoStore.replaceMemos(memoAdapter.items, category!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
        // Disabling saves right after starting the final save makes the onPause save that follows
        // a no-op, so the list is written once at most.
        saveEnabled = false
        super.dismissFragment()
    }

    /**
     * Sizes the tab bar, toolbar and add button to the current action bar height, keeping the add
     * button square, and then refreshes the banner.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val height: Int = calcUtils.getActionBarHeight(requireContext())
        binding.tabBar.layoutParams.height = height
        binding.toolbar.layoutParams.height = height
        binding.tabAdd.layoutParams.height = height
        binding.tabAdd.layoutParams.width = height
        updateAdvertisement()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MemoBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Saves on every pause in the background. The save is a no-op while saveEnabled is false.
     */
    override fun onPause() {
        Thread {
            saveCurrentMemos(memoAdapter.items)
        }.start()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run first, since it sets currentTabName and the adapter that
        // setupToolbar and the later saves read.
        setupViews()
        setupToolbar()
        updateAdvertisement()
    }
}
