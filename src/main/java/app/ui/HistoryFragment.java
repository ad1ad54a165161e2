/*
 * Shows the stored calculation history as a list, lets the user act on one entry, and can copy
 * every listed entry into a new memo tab. loadHistory reads the history on a worker thread, fills
 * the shared adapter on the UI thread and sets historyLoaded. onPause then uses that flag together
 * with an empty adapter to wipe the stored table. Tapping an item opens a ListChoiceDialog whose
 * choice goes to handleChoiceDialog, which can note the entry down through the memo dialog and
 * shareRecord, restore it into CalcState, or share it as text. The toolbar's Clear empties only
 * the adapter and offers Undo in a Snackbar; the note-all button starts exportAll.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentKt;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.janeproject.calcandmemo.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import adapters.HistoryAdapter;

import app.ads.AdCode;
import app.binding.HistoryBinding;
import app.calc.util.CalcState;
import app.db.GroupDao;
import app.db.HistoryDao;
import app.db.MemoDao;
import app.dialogs.ListChoiceDialog;
import app.dialogs.TextInputDialog;

import calculator.Calculator;

import listeners.ItemClickListener;

import model.CalcItem;
import model.MemoProperty;

public final class HistoryFragment extends AdFragment {
    private HistoryBinding bind;
    /**
     * Read from the "sett_tax_mode" preference (default false) when the list is set up;
     * shareRecord uses it to decide which value to save.
     */
    private boolean taxMode;
    /**
     * Created in setupHistoryList and used only to round results before they are shared.
     */
    private Calculator calcLogic;
    /** Set once the stored history is in the adapter, so an empty list means a cleared one. */
    private boolean historyLoaded;

    /**
     * The adapter's item list is the only in-memory copy of the history; load, Clear, Undo, export
     * and onPause all read or change this same list.
     */
    final private HistoryAdapter adapter = new HistoryAdapter();

    /* --------------------------------- Display ------------------------------ */

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The action bar height depends on the configuration, so the toolbar is resized and the
        // banner rebuilt each time the configuration changes.
        int toolBarHeight = getCalcUtils().getActionBarHeight(requireContext());
        bind.toolbar.getLayoutParams().height = toolBarHeight;
        setupAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bind = HistoryBinding.inflate(inflater);
        return bind.getRoot();
    }

    public void onPause() {
        super.onPause();
        // Dismissing the snackbar removes the Undo action, so an emptied list checked below can no
        // longer be restored from this screen.
        getSnackbar().dismiss();

        /* Clear on Exit */
        if (historyLoaded && adapter.getItemCount() <= 0) {
            // Clear only empties the in-memory list, so Undo still works; the stored history is
            // wiped here, when the screen is left with the loaded list empty, by dropping and
            // recreating the table off the main thread.
            ThreadsKt.thread(true, false, null, null, -1, () -> {
                new HistoryDao().dropTable();
                new HistoryDao().createTable();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupHistoryList();
        setupToolbar();         // -- Toolbar

        setupAd();

        /* --------------- History --------------- */

        loadHistory();
    }

    /**
     * Called after loading, Clear and Undo; with zero items it shows a panel whose button closes
     * this fragment, otherwise it hides the panel.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() <= 0) {
            bind.emptyLayout.getRoot().setVisibility(View.VISIBLE);
            bind.emptyLayout.emptyText.setText(getString(R.string.start_calculation));
            bind.emptyLayout.emptyButton.setOnClickListener(v -> dismissFragment());
        } else {
            bind.emptyLayout.getRoot().setVisibility(View.GONE);
        }
    }

    private void setupAd() {
        // The three ad codes come from string resources specific to this screen; this runs again
        // on every configuration change.
        var adCode = new AdCode(getString(R.string.max_history),
                getString(R.string.adgene_history),
                getString(R.string.zucks_history));
        showBanner(bind.adLayout.advertisement, adCode);
    }

    private void setupToolbar() {
        // Clearing first keeps a repeated call from adding a second Clear item.
        bind.toolbar.getMenu().clear();
        bind.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        bind.toolbar.setNavigationOnClickListener(v -> handleBackPress());
        bind.toolbar.setTitle(getString(R.string.history));
        // Item id 0 is the value the click listener below matches.
        bind.toolbar.getMenu().add(0, 0, 0, R.string.Clear);
        bind.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 0) {   // Clear
                if (adapter.getItemCount() > 0) {
                    // The entries are copied before the list is cleared so Undo can put back the
                    // same items in the same order; the database is untouched here.
                    var clearedItems = new ArrayList<CalcItem>();
                    clearedItems.addAll(adapter.getItems());
                    adapter.getItems().clear();
                    var snackbar = getSnackbar();
                    snackbar.setText(R.string.Done);
                    snackbar.setAction(R.string.Undo, v -> {
                        adapter.getItems().addAll(clearedItems);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    });
                    snackbar.show();
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
            // Returning false reports the menu click as not consumed.
            return false;
        });
        bind.noteAll.setOnClickListener(v -> exportAll());
    }

    private void setupHistoryList() {
        calcLogic = new Calculator(requireContext());
        bind.historyList.setAdapter(adapter);
        bind.historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setListener(new ItemClickListener() {
            // The index follows the three labels built in onItemClick: 0 is note down, 1 is copy
            // to the calculator, 2 is share.
            private void handleChoiceDialog(CalcItem historyData, boolean taxMode, DialogInterface dialog, int index) {
                switch (index) {
                    case 0:
                        try {
                            // The memo text is built from the formula and the entry's lastUpdate.
                            // The memo dialog opens with the history result, and its confirm
                            // callback saves through shareRecord.
                            var builtText = getCalcUtils().buildInsertText(requireContext(),
                                    historyData.getFormula(), historyData.getLastUpdate());
                            var timestamp = getCalcUtils().getCurrentTimeStamp();
                            var defaultTag = getCalcUtils().getDefaultTag();
                            var memo = new MemoProperty(historyData.getResult(), builtText, timestamp, defaultTag);
                            showMemo(memo, taxMode, () -> shareRecord(memo));
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            restoreHistoryItem(historyData);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            // The stored result is parsed as a BigDecimal and rounded by the
                            // calculator. toPlainString keeps it out of exponent notation before
                            // signed formatting, and the shared message is that result, a newline,
                            // then the formula.
                            String formattedResult = getCalcUtils().formatSignedNumber(calcLogic.roundResult(new BigDecimal(historyData.getResult())).toPlainString());
                            String msg = formattedResult + "\n" + historyData.getFormula();
                            getCalcUtils().shareText(requireActivity(), msg);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onItemClick(int position) {
                // The preference is read again on every tap and handed to showMemo, so the dialog
                // follows the current setting.
                boolean taxModeEnabled = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("sett_tax_mode", false);

                final var historyData = adapter.getItems().get(position);
                final var selectDialogFragment = new ListChoiceDialog();
                // The order of these labels fixes the indexes handled in handleChoiceDialog.
                var items = new ArrayList<>(CollectionsKt.listOf(new String[]{getString(R.string.note_down), getString(R.string.copy_to_calc), getString(R.string.share)}));

                var args = new Bundle();
                args.putStringArrayList(selectDialogFragment.getItemListKey(), items);
                var result = getCalcUtils().formatSignedNumber(historyData.getResult());
                // The title is the formatted result in square brackets with the formula on the
                // next line.
                var title = String.format("[%s]", result) + "\n" + historyData.getFormula();
                args.putString(selectDialogFragment.getTitleKey(), title);
                selectDialogFragment.setArguments(args);

                selectDialogFragment.setOnItemClickListener((dialog, idx) -> handleChoiceDialog(historyData, taxModeEnabled, dialog, idx));
                var fm = getParentFragmentManager();
                selectDialogFragment.show(fm, ListChoiceDialog.class.getName());
            }
        });
        taxMode = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("sett_tax_mode", false);
    }

    @NotNull
    private TextInputDialog createTabNameDialog(String title) {
        var dialog = new TextInputDialog();

        var bundle = new Bundle();
        bundle.putString(dialog.getTitleKey(), title);
        bundle.putString(dialog.getHintKey(), getString(R.string.input_tab_name));
        bundle.putInt(dialog.getMaxTextSizeKey(), 15);

        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * With no items it only shows list_is_empty. Otherwise it loads group names in the background
     * and asks for a tab name. On confirm, an empty name shows a toast and reopens the dialog. A
     * name equal to an existing group, memo_default or the default tag shows tab_is_exist and
     * reopens it. Any other name has every entry written under that tab.
     */
    private void exportAll() {
        if (adapter.getItemCount() > 0) {
            final var groupList = new ArrayList<String>();
            ThreadsKt.thread(true, false, null, null, -1, () -> {
                // The existing group names are fetched on a worker thread into groupList, which
                // the confirm handler checks for duplicates.
                groupList.addAll(new GroupDao().listGroups());
                return Unit.INSTANCE;
            });

            final var title = getString(R.string.note_down_all);
            final var oneLineTextboxDialogFragment = createTabNameDialog(title);

            /*------------- 入力後の処理 -------------*/
            oneLineTextboxDialogFragment.setPositiveButtonListener((dialog, which) -> {
                final var newTabName = String.valueOf(oneLineTextboxDialogFragment.getEditText().getText());
                if (TextUtils.isEmpty(newTabName)) {
                    var activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            getCalcUtils().showToast(requireContext(), getString(R.string.input_tab_name), Toast.LENGTH_SHORT);
                            // Calling exportAll again reopens the name dialog so the user can
                            // retry.
                            exportAll();
                        });
                    }
                    return;
                } else if (groupList.contains(newTabName)) {
                } else if (TextUtils.equals(getString(R.string.memo_default), newTabName)) {
                } else if (TextUtils.equals(getCalcUtils().getDefaultTag(), newTabName)) {
                } else {
                    // The progress bar stays visible until the writing thread reports back on the
                    // UI thread.
                    bind.listProgress.setVisibility(View.VISIBLE);

                    ThreadsKt.thread(true, false, null, null, -1, () -> {
                        /*------------- メモへ書き込み -------------*/
                        final var list = new ArrayList<MemoProperty>();
                        // Each memo's text is the formula plus its formatted lastUpdate;
                        // lastUpdate itself is kept as the memo's timestamp and the new tab name
                        // as its category.
                        for (var item : adapter.getItems()) {
                            var date = formatDate(item.getLastUpdate());
                            String text = item.getFormula() + "\n" + date;
                            var noteProperty = new MemoProperty(item.getResult(), text, item.getLastUpdate(), newTabName);
                            list.add(noteProperty);
                        }

                        // Exec
                        new GroupDao().insertGroup(newTabName);
                        // The group is registered and a table named after the tab is created
                        // before the rows are inserted into it.
                        new MemoDao().createTable(newTabName);
                        new MemoDao().insertAll(list, newTabName);
                        // Done, and the offer to open the tab, come once the tab is written.
                        var activity = getActivity();
                        if (activity != null) activity.runOnUiThread(() -> {
                            var snackbar = getSnackbar();
                            snackbar.setDuration(Snackbar.LENGTH_LONG);
                            // Check sends a "transition" fragment result carrying "tran_memo" and
                            // the tab name, then closes this fragment.
                            snackbar.setText(getString(R.string.Done)).setAction(R.string.Check, v -> {
                                var result = new Bundle();
                                result.putString("transition", "tran_memo");
                                result.putString("tab_name", newTabName);

                                FragmentKt.setFragmentResult(this, "transition", result);
                                dismissFragment();
                            });
                            snackbar.show();

                            bind.listProgress.setVisibility(View.GONE);
                        });
                        return Unit.INSTANCE;
                    });
                    return;
                }

                // Reached only through the three empty branches above, that is when the name is
                // already taken by a group, memo_default or the default tag; the dialog then
                // reopens.
                getCalcUtils().showToast(requireContext(), getString(R.string.tab_is_exist, newTabName), Toast.LENGTH_SHORT);
                exportAll();
            });

            oneLineTextboxDialogFragment.show(getParentFragmentManager(), TextInputDialog.class.getName());
        } else {
            var snackbar = getSnackbar();
            snackbar.setText(R.string.list_is_empty);
            snackbar.show();
        }
    }

    /**
     * Reads the timestamp as epoch milliseconds and formats it with the default date-time format.
     * For example, null or "" returns "" untouched, while "abc" makes parseLong throw and also
     * yields "".
     */
    private String formatDate(String timestamp) {
        var sb = "";
        try {
            if (!TextUtils.isEmpty(timestamp)) {
                var stamp = DateFormat.getDateTimeInstance().format(Long.parseLong(timestamp));
                sb = stamp != null ? stamp : "";
            }
        } catch (Exception e) {
            // an unparsable timestamp leaves the date empty
        }
        return sb;
    }

    private void shareRecord(MemoProperty memo) {
        var value = memo.getValue();
        // In tax mode the memo's value is replaced by the calculator's current text, taxed or
        // plain to match its state.
        if (taxMode) {
            // The memo dialog reports whether tax is included, and that picks its tax result or
            // its plain amount.
            var isTaxed = getMemoDialog().getTaxInclusive();
            value = isTaxed ? getMemoDialog().getTaxResult() : getMemoDialog().getAmount();
        }

        var finalValue = value;
        // The memo is saved on a worker thread under its own category, with the memo dialog's
        // current text and a fresh timestamp; Done is shown without waiting for the save.
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            new MemoDao().saveMemo(new MemoProperty(finalValue, getMemoDialog().getMemo(), getCalcUtils().getCurrentTimeStamp(), memo.getCategory()), memo.getCategory());
            return Unit.INSTANCE;
        });

        var snackbar = getSnackbar();
        snackbar.setText(R.string.Done).show();
    }

    private void loadHistory() {
        bind.listProgress.setVisibility(View.VISIBLE);
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            // The history is read on the worker thread; the adapter and views are updated on the UI
            // thread, and skipped once the fragment has no activity.
            var items = new HistoryDao().queryHistory(null);
            // The list is reversed from the order queryHistory returns before it reaches the
            // adapter.
            CollectionsKt.reverse(items);
            var activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    adapter.setItems(items);
                    historyLoaded = true;
                    bind.listProgress.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                });
            }
            return Unit.INSTANCE;
        });
    }

    @NotNull
    private Snackbar getSnackbar() {
        // Each call asks the base class for a snackbar anchored to historyLayout.
        return super.makeSnackbar(bind.historyLayout);
    }

    private void restoreHistoryItem(CalcItem historyData) {
        // The entry becomes CalcState's saved entry and dismissIfStacked is called. Any exception
        // on the way is shown as value_is_invalid instead of propagating.
        try {
            CalcState.INSTANCE.setSavedEntry(historyData);
            dismissIfStacked();
        } catch (Exception e) {
            var snackbar = getSnackbar();
            snackbar.setText(R.string.value_is_invalid).show();
        }
    }
}
