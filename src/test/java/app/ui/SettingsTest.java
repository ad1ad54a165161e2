/*
 * Drives the calculator's settings screen under Robolectric through AppRobot and checks that each
 * preference changes what the calculator does once the user goes back. openSettings starts the
 * app, taps the settings button and finds SettingBaseFragment nested inside the fragment at
 * android.R.id.content. After a recreation the held fragment is stale, so findSettings must run
 * again before it is used. The tax-rate tests work through the real EditTextPreference dialog,
 * which they reach as the latest dialog ShadowDialog recorded. CalcState.INSTANCE outlives each
 * activity, so tearDown puts back the values a test may change.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.AppRobot;
import app.calc.util.CalcState;

import com.janeproject.calcandmemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemVibrator;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppRobot app;
    private SettingBaseFragment settings;

    /** Counts the haptic feedback the calculator asks for (the framework's own call). */
    @Implements(className = "android.os.SystemVibrator")
    public static class HapticShadow extends ShadowSystemVibrator {
        /**
         * Static because Robolectric creates the shadow instance itself and the test holds no
         * reference to it; the test resets it to zero just before the press it measures.
         */
        static int count;

        @Implementation
        protected void performHapticFeedback(int constant, boolean always, String reason, boolean fromIme) {
            count++;
        }
    }

    @After
    public void tearDown() {
        // Resets the singleton's number format, redo stack and decimal flag, so a format chosen in
        // one test cannot change the card text in the next.
        CalcState.INSTANCE.setNumberFormat(0);
        CalcState.INSTANCE.getRedoStack().clear();
        CalcState.INSTANCE.setDecimalEntered(false);
    }

    private void openSettings() {
        app = AppRobot.start(true);
        app.click(R.id.setting_btn);
        findSettings();
    }

    private void findSettings() {
        // The settings fragment is two levels down: the top-level fragment's child manager holds
        // it at R.id.setting_base. If the screen is not open, the lookup yields null and a later
        // call throws.
        settings = (SettingBaseFragment) app.activity().getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getChildFragmentManager().findFragmentById(R.id.setting_base);
    }

    @Test
    public void settingsSurviveRecreationAndLeaveNothingBehind() {
        openSettings();
        app.controller.recreate();
        app.idle();
        findSettings();
        assertEquals("0.0", rate());
        // After going back, every remaining top-level fragment must be MainFragment, so neither
        // the settings screen nor a copy restored by the recreation stays behind.
        app.back();
        for (Fragment f : app.activity().getSupportFragmentManager().getFragments()) {
            assertTrue(f.toString(), f instanceof MainFragment);
        }
    }

    @Test
    public void everyPreferenceTheCodeReadsIsOnTheScreenWithItsDefault() {
        openSettings();
        // Each row is key, default value and all entry values joined in order. For example "012"
        // means the entries "0", "1" and "2", so one string compare checks the whole list and its
        // order.
        String[][] lists = {{"sett_decimal_truncation", "3", "0123"}, {"sett_round", "0", "012"},
                {"sett_number_format_type", "0", "0123456"}, {"sett_theme_mode", "0", "012"},
                {"sett_one_hand", "center", "centerrightleft"}};
        for (String[] l : lists) {
            ListPreference p = settings.findPreference(l[0]);
            assertEquals(l[0], l[1], p.getValue());
            assertEquals(l[0], l[2], String.join("", p.getEntryValues()));
        }
        String[] on = {"sett_save_history", "sett_remain_last_calc_data"};
        String[] off = {"sett_tax_mode", "sett_vibration", "sett_keep_backlight", "sett_auto_insert_formula",
                "sett_auto_insert_date"};
        // The two arrays split the switches by their default: save history and keep last data
        // start on, the rest start off.
        for (String key : on) assertTrue(key, ((SwitchPreferenceCompat) settings.findPreference(key)).isChecked());
        for (String key : off) assertEquals(key, false, ((SwitchPreferenceCompat) settings.findPreference(key)).isChecked());
        assertEquals("0.0", rate());
    }

    @Test
    public void chosenNumberFormatShowsOnTheCardAfterReturning() {
        openSettings();
        ListPreference format = settings.findPreference("sett_number_format_type");
        // callChangeListener runs the preference's change listener first, as a real pick would,
        // and the value is stored only if the listener accepts it.
        if (format.callChangeListener("3")) format.setValue("3");
        app.back();
        // Types 1234567.5 and then =, so the card shows the result in the chosen format.
        app.click(R.id.calc_button_1, R.id.calc_button_2, R.id.calc_button_3, R.id.calc_button_4, R.id.calc_button_5,
                R.id.calc_button_6, R.id.calc_button_7, R.id.calc_button_dot, R.id.calc_button_5, R.id.calc_button_equal);
        // Format 3 groups thousands with dots and uses a comma before the decimals, so 1234567.5
        // shows as 1.234.567,5.
        assertEquals("1.234.567,5", app.text(R.id.card_main_content_text));
    }

    @Test
    public void keepBacklightKeepsTheScreenOn() {
        openSettings();
        // One click turns the switch from its default of off to on.
        settings.findPreference("sett_keep_backlight").performClick();
        app.back();
        int flags = app.activity().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    @Config(shadows = HapticShadow.class)
    public void vibrationMakesAKeyPressGiveHapticFeedback() {
        openSettings();
        settings.findPreference("sett_vibration").performClick();
        app.back();
        // Reset after the settings clicks so that only the single key press below is counted; the
        // test expects exactly one feedback for it.
        HapticShadow.count = 0;
        app.click(R.id.calc_button_7);
        assertEquals(1, HapticShadow.count);
    }

    @Test
    public void taxRateEnteredInTheDialogIsUsedByTheCard() {
        openSettings();
        settings.findPreference("sett_tax_mode").performClick();
        enterTaxRate("8");
        pressOk();
        assertEquals("8.0", rate());
        assertCardTaxesHundredAs("108", "(8.0%)");
    }

    @Test
    public void taxRateDialogDropsLettersAndAnEmptyRateCountsAsZero() {
        openSettings();
        settings.findPreference("sett_tax_mode").performClick();
        // A bare dot confirmed with OK is stored as "0.0".
        enterTaxRate(".");
        pressOk();
        assertEquals("0.0", rate());
        // Typed one key at a time, the field drops the letter and the second dot, so "5a.5.2"
        // becomes "5.52".
        EditText edit = enterTaxRate("5a.5.2");
        assertEquals("5.52", edit.getText().toString());
        // An emptied field is stored as an empty string, yet the card still treats the rate as 0%,
        // so 100 stays 100.
        edit.setText("");
        pressOk();
        assertEquals("", rate());
        assertCardTaxesHundredAs("100", "(0.0%)");
    }

    /** Back on the calculator, 100 = shows the taxed result and the rate it used. */
    private void assertCardTaxesHundredAs(String taxed, String rateLabel) {
        // Leaves the settings screen first, so this helper must be the last step of a test.
        app.back();
        app.click(R.id.calc_button_1, R.id.calc_button_0, R.id.calc_button_0, R.id.calc_button_equal);
        assertEquals(taxed, app.text(R.id.card_main_content_tax_num));
        // Only the end of the label is checked, because it holds more text before the rate in
        // brackets.
        assertTrue(app.text(R.id.card_main_content_tax_inc).endsWith(rateLabel));
    }

    private String rate() {
        return ((EditTextPreference) settings.findPreference("sett_tax_rate")).getText();
    }

    private void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the preference save and the dialog close before the test reads the stored
        // value.
        app.idle();
    }

    private EditText enterTaxRate(String keys) {
        settings.findPreference("sett_tax_rate").performClick();
        // The dialog is shown through the main looper, so it must idle before ShadowDialog can
        // return it.
        app.idle();
        EditText edit = ShadowDialog.getLatestDialog().findViewById(android.R.id.edit);
        // Clears the current rate first, so the typed keys are the whole value.
        edit.setText("");
        // Appends one character at a time so each one passes the field's filters as a separate
        // keystroke would.
        for (char c : keys.toCharArray()) edit.getText().append(c);
        return edit;
    }
}
