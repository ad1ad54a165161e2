package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.*;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapters.EditableListAdapter;
import app.AppRobot;
import app.calc.util.CalcState;
import app.db.GroupDao;
import app.db.MemoDao;
import app.dialogs.ProgressDialog;
import app.dialogs.TextInputDialog;
import com.google.android.material.tabs.TabLayout;
import com.janeproject.calcandmemo.R;
import java.io.*;
import java.util.*;
import model.MemoProperty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    private AppRobot app;
    private final MemoDao dao = new MemoDao();

    @After
    public void reset() {
        CalcState.INSTANCE.setSavedNumber(null);
        ReflectionHelpers.setField(shadowOf(MimeTypeMap.getSingleton()), "hasClearedMappings", false);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    private void pick(int item) {
        dialog().getListView().performItemClick(null, item, item);
        app.idle();
    }

    /** Types into the open tab-name dialog and confirms. */
    private void name(String text) {
        ((TextInputDialog) app.activity().getSupportFragmentManager()
                .findFragmentByTag(TextInputDialog.class.getName())).getEditText().setText(text);
        ok();
    }

    private void menu(int item) {
        ((Toolbar) app.view(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        app.idle();
    }

    private RecyclerView list() {
        return app.list(R.id.memo_list);
    }

    private List<MemoProperty> items() {
        return ((EditableListAdapter) list().getAdapter()).getItems();
    }

    private TabLayout tabs() {
        return (TabLayout) app.view(R.id.tab_bar);
    }

    private void select(int tab) throws InterruptedException {
        tabs().getTabAt(tab).select();
        app.until(() -> tabs().getTabAt(tab).getText().equals(((Toolbar) app.view(R.id.toolbar)).getTitle()));
    }

    private void snackbarAction() {
        app.view(R.id.snackbar_action).performClick();
        app.idle();
    }

    /** Starts the app with these (value, name, date) memos in the default tab. */
    private void start(String... memos) {
        app = AppRobot.start(true);
        ArrayList<MemoProperty> seed = new ArrayList<>();
        for (int i = 0; i < memos.length; i += 3) seed.add(new MemoProperty(memos[i], memos[i + 1], memos[i + 2], null));
        dao.insertAll(seed, "DEFAULT");
    }

    private void open() throws InterruptedException {
        app.click(R.id.memo_list);
        app.until(() -> tabs().getTabCount() > 0 && items().size() == dao.findMemos(null, "DEFAULT").size()
                && app.view(R.id.list_progress).getVisibility() != View.VISIBLE);
    }

    @Test
    public void savesTheResultAsAMemoPlainThenWithTaxAndCopiesTheShownValues() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putBoolean("sett_auto_insert_formula", true).putBoolean("sett_auto_insert_date", true).commit();
        app = AppRobot.start(true);
        app.click(R.id.calc_button_1, R.id.calc_button_plus, R.id.calc_button_2, R.id.calc_button_equal, R.id.memo_add);
        TextView name = dialog().findViewById(R.id.memo_input);
        assertTrue(name.getText().toString().matches("1 \uFF0B 2 =\n.*\\d.*"));
        dialog().findViewById(R.id.copy_btn).performClick();
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3", cm.getPrimaryClip().getItemAt(0).getText().toString());
        name.setText("lunch");
        ok();
        app.until(() -> dao.findMemos(null, "DEFAULT").size() == 1);
        prefs.edit().putBoolean("sett_tax_mode", true).putString("sett_tax_rate", "10").commit();
        app.click(R.id.memo_add);
        dialog().findViewById(R.id.copy_btn_tax_inc).performClick();
        assertEquals("3.3", cm.getPrimaryClip().getItemAt(0).getText().toString());
        ok();
        app.until(() -> dao.findMemos(null, "DEFAULT").size() == 2);
        app.click(R.id.memo_list);
        app.until(() -> items().size() == 2);
        assertEquals(List.of("3", "lunch"), List.of(items().get(0).getValue(), items().get(0).getName()));
        assertEquals(3.3, Double.parseDouble(items().get(1).getValue()), 0);
    }

    @Test
    public void tabsAreAddedDuplicatedRenamedAndDeleted() throws Exception {
        start("1", "a", "10");
        open();
        app.click(R.id.tab_add);
        name("Work");
        app.until(() -> tabs().getSelectedTabPosition() == 1);
        app.click(R.id.tab_add);
        name("Work");
        assertEquals(app.activity().getString(R.string.tab_is_exist, "Work"), ShadowToast.getTextOfLatestToast());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        select(0);
        menu(1);
        name("Copy");
        app.until(() -> tabs().getSelectedTabPosition() == 2 && items().size() == 1);
        select(2); // the copy's tab has loaded
        menu(2);
        name("Home");
        assertEquals("Home", tabs().getTabAt(2).getText());
        assertEquals(List.of("Work", "Home"), new GroupDao().listGroups());
        assertEquals("a", dao.findMemos(null, "Home").get(0).getName());
        menu(3);
        ok();
        app.until(() -> tabs().getTabCount() == 2);
        assertEquals(List.of("Work"), new GroupDao().listGroups());
    }

    @Test
    public void listSumsReordersDeletesAndResetsWithUndo() throws Exception {
        start("1.5", "a", "10", "2.5", "b", "20");
        open();
        menu(0);
        assertEquals("4", app.text(R.id.total_text));
        app.click(R.id.total_layout);
        ok();
        assertEquals(4.0, Double.parseDouble(items().get(2).getValue()), 0);
        RecyclerView rv = list();
        ItemTouchHelper.Callback drag = null;
        for (int i = 0; drag == null; i++) if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) drag = ReflectionHelpers.getField(rv.getItemDecorationAt(i), "mCallback");
        drag.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        assertEquals("b", items().get(0).getName());
        drag.onSwiped(list().findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        app.idle();
        assertEquals("a", items().get(0).getName());
        snackbarAction();
        assertEquals("b", items().get(0).getName());
        menu(2);
        assertEquals(0, items().size());
        assertEquals(View.VISIBLE, app.view(R.id.memo_list_empty).getVisibility());
        snackbarAction();
        assertEquals(3, items().size());
        app.back();
        app.until(() -> dao.findMemos(null, "DEFAULT").size() == 3 && "b".equals(dao.findMemos(null, "DEFAULT").get(0).getName()));
    }

    @Test
    public void itemMenuEditsSharesCopiesToARenamedTabAndToTheCalculator() throws Exception {
        start("7", "x", "10");
        new GroupDao().insertGroup("Trip");
        dao.createTable("Trip");
        open();
        tabs().getTabAt(1).select();
        app.controller.pause(); // the screen goes off while the tab loads
        app.until(() -> app.view(R.id.list_progress).getVisibility() != View.VISIBLE);
        app.controller.resume();
        assertEquals("Trip", ((Toolbar) app.view(R.id.toolbar)).getTitle());
        menu(2);
        name("Travel");
        assertEquals("Travel", ((Toolbar) app.view(R.id.toolbar)).getTitle());
        select(0);
        tap(0);
        pick(0);
        ((TextView) dialog().findViewById(R.id.memo_input)).setText("y");
        ok();
        assertEquals("y", items().get(0).getName());
        tap(0);
        pick(2);
        Intent share = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals("7\ny", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        tap(0);
        pick(3);
        assertEquals("Travel", dialog().getListView().getItemAtPosition(1));
        pick(1);
        app.until(() -> dao.findMemos(null, "Travel").size() == 1);
        tap(0);
        pick(1);
        app.until(() -> app.activity().findViewById(R.id.memo_add) != null);
        assertEquals("7", app.text(R.id.card_main_content_text));
    }

    private void tap(int row) {
        list().findViewHolderForAdapterPosition(row).itemView.performClick();
        app.idle();
    }

    @Test
    public void leavingBeforeTheTabLoadsKeepsItsMemos() throws Exception {
        start("1", "a", "10");
        app.whileDatabaseBusy(() -> {
            app.click(R.id.memo_list);
            app.back();
        });
        Thread.sleep(300);
        assertEquals(1, dao.findMemos(null, "DEFAULT").size());
    }

    @Test
    public void emptyDefaultTabShowsTheEmptyStateWhoseButtonGoesBack() throws Exception {
        start();
        open();
        assertEquals(View.VISIBLE, app.view(R.id.memo_list_empty).getVisibility());
        app.click(R.id.empty_btn);
        app.until(() -> app.activity().findViewById(R.id.memo_add) != null);
    }

    @Test
    public void tabIsExportedAsCsvAndImportedBackIntoANewTab() throws Exception {
        String[] seed = new String[3 * 301];
        for (int i = 0; i < 301; i++) { seed[3 * i] = i + ".5"; seed[3 * i + 1] = "n" + i; seed[3 * i + 2] = "" + i; }
        seed[0] = "-3";
        seed[1] = "a, \"b\"\nc";
        start(seed);
        FragmentActivity activity = app.activity();
        int[] progress = {0};
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override public void onFragmentStarted(FragmentManager fm, Fragment f) { if (f instanceof ProgressDialog) progress[0]++; }
        }, false);
        open();
        assertEquals(1, progress[0]);
        // Robolectric's media store takes only a MIME type its map knows for the extension.
        ShadowMimeTypeMap mime = shadowOf(MimeTypeMap.getSingleton());
        mime.clearMappings();
        mime.addExtensionMimeTypeMapping("csv", "application/csv");
        Uri file = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.registerOutputStream(file, csv);
        menu(4);
        pick(0);
        ok();
        app.until(() -> csv.size() > 0 && app.view(R.id.list_progress).getVisibility() != View.VISIBLE);
        assertTrue(csv.toString().startsWith("\"a, \"\"b\"\"\nc\",\"-3\"\n\"n1\",\"1.5\"\n"));
        resolver.registerInputStream(file, new ByteArrayInputStream(csv.toByteArray()));
        importFile(file);
        app.until(() -> activity.getSupportFragmentManager().findFragmentByTag(TextInputDialog.class.getName()) != null);
        name("Back");
        app.until(() -> tabs().getSelectedTabPosition() == 1 && items().size() == 301);
        List<MemoProperty> back = dao.findMemos(null, "Back");
        assertEquals(List.of("a, \"b\"\nc", "-3", "n300", "300.5"),
                List.of(back.get(0).getName(), back.get(0).getValue(), back.get(300).getName(), back.get(300).getValue()));
        assertTrue(progress[0] >= 2);
        select(0);
        Uri bad = Uri.parse("content://files/bad.csv");
        resolver.registerInputStream(bad, new ByteArrayInputStream("\"PK\u0003\u0004".getBytes()));
        importFile(bad);
        app.until(() -> activity.findViewById(R.id.snackbar_text) != null
                && activity.getString(R.string.failed_import_csv).equals(app.text(R.id.snackbar_text)));
    }

    @Test
    public void csvValueWithLettersImportsAsZero() throws Exception {
        start();
        open();
        Uri file = Uri.parse("content://files/shop.csv");
        shadowOf(app.activity().getContentResolver()).registerInputStream(file, new ByteArrayInputStream("Tea,2.5kg\nJam,3\n".getBytes()));
        importFile(file);
        app.until(() -> app.activity().getSupportFragmentManager().findFragmentByTag(TextInputDialog.class.getName()) != null);
        name("Shop");
        app.until(() -> tabs().getSelectedTabPosition() == 1 && items().size() == 2);
        assertEquals(List.of("Tea", "0", "Jam", "3"),
                List.of(items().get(0).getName(), items().get(0).getValue(), items().get(1).getName(), items().get(1).getValue()));
    }

    /** Picks the import menu item and answers the document picker with this file. */
    private void importFile(Uri file) {
        menu(3);
        ShadowActivity.IntentForResult picker = shadowOf(app.activity()).getNextStartedActivityForResult();
        shadowOf(app.activity()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        app.idle();
    }
}
