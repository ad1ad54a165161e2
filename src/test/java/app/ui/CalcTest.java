/*
 * Drives the calculator screen end to end with AppRobot. Characters are mapped to keypad buttons,
 * results and formulas are read from the main card's text views, and settings are written to the
 * default SharedPreferences before the app starts. CalcState.INSTANCE is a singleton kept across
 * tests in the same process, so resetCalculator returns every field it holds to its start value
 * after each test, and also resets the process-wide night mode. Further tests cover tax, discount,
 * paste, history, state kept over a restart, theme, the one-hand layouts, and CalcUtils formatting
 * and rounding called directly.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.AppRobot;
import app.binding.*;
import app.calc.util.CalcState;
import app.calc.util.CalcUtils;
import app.db.HistoryDao;
import calculator.Calculator;
import model.CalcItem;

import com.janeproject.calcandmemo.R;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalcTest {
    /**
     * KEYS and KEY_IDS run in parallel: a character's index in KEYS picks its button. For example,
     * '*' is at index 12, which is calc_button_multiplication.
     */
    private static final String KEYS = "0123456789+-*/.=";
    private static final int[] KEY_IDS = {R.id.calc_button_0, R.id.calc_button_1, R.id.calc_button_2,
            R.id.calc_button_3, R.id.calc_button_4, R.id.calc_button_5, R.id.calc_button_6, R.id.calc_button_7,
            R.id.calc_button_8, R.id.calc_button_9, R.id.calc_button_plus, R.id.calc_button_minus,
            R.id.calc_button_multiplication, R.id.calc_button_division, R.id.calc_button_dot, R.id.calc_button_equal};
    private static final int MAIN = R.id.card_main_content_text, SUB = R.id.card_main_content_subtext;
    /**
     * On the wide card the five buttons are backspace, undo, redo, clear and sign. On the narrow
     * card the third one acts as clear.
     */
    private static final int BACK = R.id.card_button_1, UNDO = R.id.card_button_2, REDO = R.id.card_button_3,
            CLEAR = R.id.card_button_4, SIGN = R.id.card_button_5;

    @After
    public void resetCalculator() {
        // Runs after every test, so a test never sees numbers, stacks, operator, tax mode or
        // format left by an earlier one.
        CalcState state = CalcState.INSTANCE;
        state.setCurrentNumber("0");
        state.setInputBuffer("0");
        state.setExpression("");
        state.getUndoStack().clear();
        state.getRedoStack().clear();
        state.setOperator(Calculator.Operator.EQUAL);
        state.setDecimalEntered(false);
        state.setSavedNumber(null);
        state.setSavedEntry(null);
        state.saveTaxMode(R.id.tax_inc_btn);
        state.setNumberFormat(0);
        // The default night mode is static, so a theme test would otherwise change how later tests
        // start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Takes alternating key and value pairs: Boolean values are stored with putBoolean and
     * everything else is cast to String. An odd number of arguments would index past the end.
     * commit writes synchronously, so the app started next reads the new values.
     */
    private static void prefs(Object... kv) {
        android.content.SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else e.putString((String) kv[i], (String) kv[i + 1]);
        }
        e.commit();
    }

    private static void type(AppRobot app, String keys) {
        // A character missing from KEYS gives index -1 and fails with an array index exception.
        for (char c : keys.toCharArray()) app.click(KEY_IDS[KEYS.indexOf(c)]);
    }

    private static Dialog dialogClick(AppRobot app, int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        app.idle();
        return d;
    }

    private static Dialog percent(AppRobot app, String value) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.percent_value)).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        return d;
    }

    /**
     * History rows appear some time after the key press, so this polls up to 100 times, 20 ms
     * apart. It then returns whatever is stored, which may still be fewer than atLeast.
     */
    private static List<CalcItem> history(int atLeast) throws InterruptedException {
        for (int i = 0; i < 100 && new HistoryDao().queryHistory(null).size() < atLeast; i++) Thread.sleep(20);
        return new HistoryDao().queryHistory(null);
    }

    @Test
    public void chainsLeftToRightShowsFormulaAndRoundsBySettings() {
        // With these settings, 2/3 shows 0.67, that is two places rounded half up.
        prefs("sett_decimal_truncation", "2", "sett_round", "2");
        AppRobot app = AppRobot.start(true);
        // Operators chain left to right: pressing × evaluates 12 + 3 first, so the subtext shows
        // "15 ×" rather than applying precedence.
        type(app, "12+3*");
        assertEquals("15 ×", app.text(SUB));
        type(app, "2=");
        assertEquals("30", app.text(MAIN));
        assertEquals("15 × 2 =", app.text(SUB));
        // Digits typed after = start a new calculation instead of extending 30.
        type(app, "2/3=");
        assertEquals("0.67", app.text(MAIN));
        // A leading dot reads as 0.5, so 0.5 × 3 gives 1.5.
        type(app, ".5*3=");
        assertEquals("1.5", app.text(MAIN));
        // Division by zero shows 0 and keeps the full formula in the subtext.
        type(app, "5/0=");
        assertEquals("0", app.text(MAIN));
        assertEquals("5 ÷ 0 =", app.text(SUB));
    }

    @Test
    public void wideCardEditsUndoesAndRedoes() {
        AppRobot app = AppRobot.start(true);
        type(app, "123");
        // Backspace turns 123 into 12 and the sign button makes it -12, so -12 + 5 gives -7.
        app.click(BACK, SIGN);
        assertEquals("-12", app.text(MAIN));
        type(app, "+5=");
        assertEquals("-7", app.text(MAIN));
        app.click(CLEAR);
        assertEquals("0", app.text(MAIN));
        assertEquals("", app.text(SUB));
        // Undo brings back both the result and its formula, whose plus is the full-width ＋. Redo
        // then reapplies the clear.
        app.click(UNDO);
        assertEquals("-7", app.text(MAIN));
        assertEquals("-12 ＋ 5 =", app.text(SUB));
        app.click(REDO);
        assertEquals("0", app.text(MAIN));
    }

    @Test
    @Config(qualifiers = "w240dp")
    public void narrowCardHasBackspaceClearAndSignOnly() {
        AppRobot app = AppRobot.start(true);
        // The narrow layout hides undo and clear, and the third button clears instead of redoing.
        assertEquals(View.INVISIBLE, app.view(UNDO).getVisibility());
        assertEquals(View.INVISIBLE, app.view(CLEAR).getVisibility());
        type(app, "45");
        app.click(BACK, SIGN);
        assertEquals("-4", app.text(MAIN));
        app.click(R.id.card_button_3);
        assertEquals("0", app.text(MAIN));
    }

    @Test
    public void taxModeShowsTaxedValueAndRemembersTheSelector() {
        // With tax on at 10%, an entry of 100 shows 110 as the taxed value and "(10.0%)" in the
        // label.
        prefs("sett_tax_mode", true, "sett_tax_rate", "10");
        AppRobot app = AppRobot.start(true);
        type(app, "100=");
        assertEquals("100", app.text(MAIN));
        assertEquals("110", app.text(R.id.card_main_content_tax_num));
        assertEquals(app.activity().getString(R.string.tax_included) + " (10.0%)", app.text(R.id.card_main_content_tax_inc));
        app.click(R.id.memo_add);
        // The tax-excluded choice is made and the dialog is cancelled. Reopening gives a new
        // dialog with that choice still checked, so the selection is kept even without saving.
        AlertDialog memo = (AlertDialog) dialogClick(app, R.id.tax_exc_btn);
        memo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle();
        app.click(R.id.memo_add);
        assertNotSame(memo, ShadowDialog.getLatestDialog());
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.tax_exc_btn)).isChecked());
    }

    @Test
    public void discountRefusesOutOfRangeThenAppliesAndSavesHistory() throws Exception {
        AppRobot app = AppRobot.start(true);
        type(app, "200");
        app.menu(R.id.discount_button);
        // 100 is outside 1 to 99: a toast names the range and a fresh percent dialog is shown.
        Dialog first = percent(app, "100");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(1-99)"));
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A trailing percent sign is accepted, so 15% off 200 gives 200 × 0.85 = 170.
        percent(app, "15%");
        assertEquals("170", app.text(MAIN));
        assertEquals("200 → (15 % OFF) =", app.text(SUB));
        assertEquals("200 → (15 % OFF) =", history(1).get(0).getFormula());
    }

    @Test
    public void pastesANumberAndRefusesText() {
        AppRobot app = AppRobot.start(true);
        ClipboardManager cm = (ClipboardManager) app.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        // A pasted value with a grouping comma is accepted and stays usable: adding 1 gives
        // 1,235.5.
        cm.setPrimaryClip(ClipData.newPlainText("", "1,234.5"));
        app.menu(R.id.paste_button);
        assertEquals("1,234.5", app.text(MAIN));
        type(app, "+1=");
        assertEquals("1,235.5", app.text(MAIN));
        cm.setPrimaryClip(ClipData.newPlainText("", "abc"));
        app.menu(R.id.paste_button);
        // Text that is not a number is refused with a toast quoting it, and the display keeps its
        // value.
        assertEquals(app.activity().getString(R.string.value_is_invalid) + "\n(abc)", ShadowToast.getTextOfLatestToast());
        assertEquals("1,235.5", app.text(MAIN));
    }

    @Test
    public void decimalResultsAreExactBeforeRoundingUp() {
        // With rounding set to "1" these results must match exact decimal arithmetic. In double
        // arithmetic, 0.1 + 0.2 gives 0.30000000000000004, which upward rounding would show as a
        // larger value.
        prefs("sett_round", "1", "sett_tax_mode", true, "sett_tax_rate", "10");
        AppRobot app = AppRobot.start(true);
        type(app, "1.1-.2=");
        assertEquals("0.9", app.text(MAIN));
        app.click(CLEAR);
        type(app, ".1+.2=");
        assertEquals("0.3", app.text(MAIN));
        app.click(CLEAR);
        // A minus pressed first on a fresh input makes the number negative, giving -0.1.
        type(app, "-.1=");
        assertEquals("-0.1", app.text(MAIN));
        app.click(CLEAR);
        type(app, "100=");
        assertEquals("110", app.text(R.id.card_main_content_tax_num));
        app.click(CLEAR);
        type(app, "80");
        app.menu(R.id.discount_button);
        percent(app, "15");
        assertEquals("68", app.text(MAIN));
        ClipboardManager cm = (ClipboardManager) app.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", "75.3"));
        app.menu(R.id.paste_button);
        assertEquals("75.3", app.text(MAIN));
    }

    @Test
    public void stateSurvivesRestartAndHistoryFollowsTheSetting() throws Exception {
        // Keeping the last calculation and saving history are both on for the first run.
        prefs("sett_remain_last_calc_data", true, "sett_save_history", true);
        AppRobot app = AppRobot.start(true);
        type(app, "7*6=");
        assertEquals("42", history(1).get(0).getResult());
        // Destroying the activity lets the second start read back what was stored.
        app.controller.pause().stop().destroy();
        resetCalculator(); // only what was stored may come back
        // History saving is off for the second run, so the later 43 must not be stored.
        prefs("sett_save_history", false);
        app = AppRobot.start(true);
        assertEquals("42", app.text(MAIN));
        assertEquals("7 × 6 =", app.text(SUB));
        // The undo and redo stacks also survive the restart: undo shows 7 and redo brings back 42.
        app.click(UNDO);
        assertEquals("7", app.text(MAIN));
        app.click(REDO);
        assertEquals("42", app.text(MAIN));
        type(app, "+1=");
        assertEquals("43", app.text(MAIN));
        // The pause gives any background save time to finish before the count is checked.
        Thread.sleep(300);
        assertEquals(1, new HistoryDao().queryHistory(null).size());
    }

    @Test
    public void themeAppliesOnResume() {
        // Theme value "2" gives night mode and "1" gives day mode. The change is applied on resume
        // without restarting the activity.
        prefs("sett_theme_mode", "2");
        AppRobot app = AppRobot.start(true);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        prefs("sett_theme_mode", "1");
        app.controller.pause().resume();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void oneHandSettingPicksTheLayouts() throws Exception {
        // Each mode picks a pair of bindings: right and left have their own, and center uses
        // MainBinding with DefaultLayoutBinding.
        String[] modes = {"right", "left", "center"};
        Class<?>[][] types = {{MainRightBinding.class, CalcRightBinding.class},
                {MainLeftBinding.class, CalcLeftBinding.class}, {MainBinding.class, DefaultLayoutBinding.class}};
        for (int i = 0; i < modes.length; i++) {
            prefs("sett_one_hand", modes[i]);
            AppRobot app = AppRobot.start(true);
            // The main fragment sits in the content view and hosts the calculator as a child under
            // calc_fragment.
            Fragment main = app.activity().getSupportFragmentManager().findFragmentById(android.R.id.content);
            Fragment calc = main.getChildFragmentManager().findFragmentById(R.id.calc_fragment);
            assertEquals(types[i][0], binding(main).getClass());
            assertEquals(types[i][1], binding(calc).getClass());
            type(app, "1+2=");
            assertEquals("3", app.text(MAIN));
            // The activity is destroyed each round, so the next start builds its layouts from the
            // new setting.
            app.controller.pause().stop().destroy();
        }
    }

    /**
     * getDeclaredField looks only at the fragment's own class, so a binding field declared in a
     * superclass would throw NoSuchFieldException.
     */
    private static Object binding(Fragment f) throws Exception {
        java.lang.reflect.Field field = f.getClass().getDeclaredField("binding");
        field.setAccessible(true);
        return field.get(f);
    }

    @Test
    public void numberFormatsRoundingAndPlainLimits() {
        CalcUtils u = new CalcUtils();
        // Format 1 groups digits in threes with commas and format 2 in fours. Format 3 groups with
        // dots and uses a decimal comma. "Error" passes through unchanged.
        CalcState.INSTANCE.setNumberFormat(1);
        assertEquals("-1,234,567.5", u.formatSignedNumber("-1234567.5"));
        CalcState.INSTANCE.setNumberFormat(2);
        assertEquals("-123,4567.5", u.formatSignedNumber("-1234567.5"));
        CalcState.INSTANCE.setNumberFormat(3);
        assertEquals("1.234.567,5", u.formatSignedNumber("1234567.5"));
        assertEquals("Error", u.formatSignedNumber("Error"));

        // With -2.345, mode "0" cuts toward zero to -2.34, and mode "1" rounds away from zero to
        // -2.4. Mode "2" rounds half up to -2.35 at two places and to -2 at none. 99 places leaves
        // the value equal, scale included.
        BigDecimal v = new BigDecimal("-2.345");
        assertEquals("-2.34", u.roundTo(v, "2", "0").toPlainString());
        assertEquals("-2.4", u.roundTo(v, "1", "1").toPlainString());
        assertEquals("-2.35", u.roundTo(v, "2", "2").toPlainString());
        assertEquals("-2", u.roundTo(v, "0", "2").toPlainString());
        assertEquals(v, u.roundTo(v, "99", "2"));

        // Magnitudes beyond the limit are shown as twelve 9s with the sign kept. 1e-10 shows as
        // 0.000000001 instead of 0.
        assertEquals("999999999999", u.formatPlain(new BigDecimal("1e13"), 12));
        assertEquals("-999999999999", u.formatPlain(new BigDecimal("-1e13"), 12));
        assertEquals("999999999999", u.formatPlain(new BigDecimal("1e19"), 12));
        assertEquals("0.000000001", u.formatPlain(new BigDecimal("1e-10"), 12));
        assertEquals("-0.000000001", u.formatPlain(new BigDecimal("-1e-10"), 12));
        // The fraction is dropped once integer digits fill the limit. With a limit of 10, the
        // 11-digit -12345678901.5 comes out as its first ten digits.
        assertEquals("123456789012", u.formatPlain(new BigDecimal("123456789012.5"), 12));
        assertEquals("-1234567890", u.formatPlain(new BigDecimal("-12345678901.5"), 10));
        // Trailing fraction zeros are stripped, but 1200 stays a plain integer rather than
        // exponent form.
        assertEquals("1.5", u.formatPlain(new BigDecimal("1.500"), 12));
        assertEquals("1200", u.formatPlain(new BigDecimal("1200"), 12));
    }
}
