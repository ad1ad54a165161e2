/*
 * Drives the history screen through AppRobot. A helper runs two chained calculations on the
 * keypad, waits until both rows are stored by HistoryDao, and opens the history list. The tests
 * then read rows, clear all with snackbar undo, share, note down into memos, copy back to the
 * calculator, and note all rows into a new tab. Saves happen after the click returns, so every
 * check on stored data polls with app.until. reset clears the CalcState fields these flows leave
 * behind, since that singleton outlives each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.AppRobot;
import app.calc.util.CalcState;
import app.db.GroupDao;
import app.db.HistoryDao;
import app.db.MemoDao;

import com.google.android.material.tabs.TabLayout;
import com.janeproject.calcandmemo.R;

import java.text.DateFormat;
import java.time.Duration;

import model.CalcItem;
import model.MemoProperty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private AppRobot app;

    @After
    public void reset() {
        CalcState.INSTANCE.setSavedEntry(null);
        CalcState.INSTANCE.setSavedNumber(null);
        CalcState.INSTANCE.setDecimalEntered(false);
        CalcState.INSTANCE.getRedoStack().clear();
    }

    /** Types 1 + 2 = and then + 4 = on the keypad, waits for both saves and opens the history. */
    private void twoCalculationsThenHistory() {
        // The second calculation chains from the result 3, so "+ 4 =" stores 3 ＋ 4 = 7.
        app = AppRobot.start(true);
        app.click(R.id.calc_button_1, R.id.calc_button_plus, R.id.calc_button_2, R.id.calc_button_equal);
        // The first save is awaited before the second calculation, so the stored order matches the
        // keypad order.
        app.until(() -> new HistoryDao().queryHistory(null).size() == 1);
        app.click(R.id.calc_button_plus, R.id.calc_button_4, R.id.calc_button_equal);
        app.until(() -> new HistoryDao().queryHistory(null).size() == 2);
        app.menu(R.id.history_button);
        // The list fills after the screen opens, so the test waits until both rows are laid out.
        app.until(() -> rows().getChildCount() == 2);
    }

    private RecyclerView rows() {
        return app.list(R.id.history_list);
    }

    private String rowText(int row, int id) {
        return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps a row and picks an entry of its action list (0 note down, 1 copy, 2 share). */
    private void pick(int row, int action) {
        // Opens the row's action dialog. The chosen position is passed as both position and id,
        // with no view.
        rows().getChildAt(row).findViewById(R.id.history_layout).performClick();
        app.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
        app.idle();
    }

    private void snackbarAction() {
        // The snackbar is looked up under history_layout, where the undo action appears.
        app.view(R.id.history_layout).findViewById(R.id.snackbar_action).performClick();
        app.idle();
    }

    /**
     * Fills the dialog's memo_input when it has one, and otherwise its first EditText, then
     * confirms and idles.
     */
    private void ok(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.memo_input);
        (input != null ? input : AppRobot.firstEdit(dialog.getWindow().getDecorView())).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    @Test
    public void listShowsSavedCalculationsNewestFirst() {
        twoCalculationsThenHistory();
        // The DAO returns oldest first, so index 1 is the newest, while the list shows the newest
        // at row 0.
        CalcItem newest = new HistoryDao().queryHistory(null).get(1);
        assertEquals("3 ＋ 4 =", rowText(0, R.id.calc_formula));
        assertEquals("7", rowText(0, R.id.calc_result));
        // The stored update time is epoch milliseconds as a string, shown in the default date-time
        // format.
        assertEquals(DateFormat.getDateTimeInstance().format(Long.parseLong(newest.getLastUpdate())),
                rowText(0, R.id.last_update_txt));
        assertEquals("1 ＋ 2 =", rowText(1, R.id.calc_formula));
        assertEquals("3", rowText(1, R.id.calc_result));
    }

    @Test
    public void leavingBeforeTheListLoadsKeepsTheHistory() throws Exception {
        app = AppRobot.start(true);
        app.click(R.id.calc_button_1, R.id.calc_button_plus, R.id.calc_button_2, R.id.calc_button_equal);
        app.until(() -> new HistoryDao().queryHistory(null).size() == 1);
        // The history screen is opened and left while the database is busy. Afterwards the stored
        // row must still be there, so leaving early must not clear storage.
        app.whileDatabaseBusy(() -> {
            app.menu(R.id.history_button);
            app.back();
        });
        Thread.sleep(300);
        assertEquals(1, new HistoryDao().queryHistory(null).size());
    }

    @Test
    public void clearAllThenUndoBringsRowsBack() {
        twoCalculationsThenHistory();
        Toolbar toolbar = (Toolbar) app.view(R.id.toolbar);
        // Menu item id 0 is the clear-all action.
        toolbar.getMenu().performIdentifierAction(0, 0);
        app.idle();
        assertEquals(0, rows().getChildCount());
        assertEquals(View.VISIBLE, app.view(R.id.empty_layout).getVisibility());
        // Undo restores both rows with the newest still first.
        snackbarAction();
        assertEquals(2, rows().getChildCount());
        assertEquals("3 ＋ 4 =", rowText(0, R.id.calc_formula));

        // Cleared and left: the stored history is gone too.
        toolbar.getMenu().performIdentifierAction(0, 0);
        app.idle();
        // Leaving without undo makes the second clear final, so the stored history empties.
        app.back();
        app.until(() -> new HistoryDao().queryHistory(null).isEmpty());
    }

    @Test
    public void itemIsSharedNotedDownAndCopiedBack() {
        twoCalculationsThenHistory();
        // Sharing row 1 sends a chooser wrapping ACTION_SEND whose text is the result, a newline,
        // then the formula.
        pick(1, 2);
        Intent chooser = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("3\n1 ＋ 2 =", send.getStringExtra(Intent.EXTRA_TEXT));

        pick(1, 0);
        ok("lunch");
        // Noting down stores the row's result in the DEFAULT tab, named with the typed text.
        app.until(() -> new MemoDao().findMemos(null, "DEFAULT").size() == 1);
        MemoProperty memo = new MemoDao().findMemos(null, "DEFAULT").get(0);
        assertEquals(3.0, Double.parseDouble(memo.getValue()), 0);
        assertEquals("lunch", memo.getName());

        pick(1, 1);
        assertEquals("3", app.text(R.id.card_main_content_text));
        // The copied 3 becomes a working operand: adding 1 gives 4.
        app.click(R.id.calc_button_plus, R.id.calc_button_1, R.id.calc_button_equal);
        assertEquals("4", app.text(R.id.card_main_content_text));
    }

    @Test
    public void noteAllMakesANamedTabAndOffersToOpenIt() {
        twoCalculationsThenHistory();
        app.click(R.id.note_all);
        // An empty tab name is refused with a toast, and the name dialog stays open.
        ok("");
        assertEquals(app.activity().getString(R.string.input_tab_name), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ok("Trip");
        // Both rows go into the new Trip tab, which is also added to the group list. The newest
        // row comes first, with the formula and a newline at the start of its name.
        app.until(() -> new MemoDao().findMemos(null, "Trip").size() == 2);
        assertTrue(new GroupDao().listGroups().contains("Trip"));
        MemoProperty first = new MemoDao().findMemos(null, "Trip").get(0);
        assertEquals(7.0, Double.parseDouble(first.getValue()), 0);
        assertTrue(first.getName().startsWith("3 ＋ 4 =\n"));

        app.until(() -> app.activity().findViewById(R.id.snackbar_action) != null);
        snackbarAction();
        // idleFor advances the main looper's clock so delayed fragment and tab changes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(app.activity().getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof MemoFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        app.until(() -> {
            TabLayout tabs = (TabLayout) app.view(R.id.tab_bar);
            return tabs.getSelectedTabPosition() >= 0
                    && "Trip".equals(tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        });
    }
}
