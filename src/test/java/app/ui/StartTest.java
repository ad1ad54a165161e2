/*
 * Checks the first start: with start(false) a policy dialog is showing, and accepting it must lead
 * to a working keypad where 1 + 2 = gives 3. Accepting must also store 2 under
 * sys_agree_privacy_ver in the "sys" preferences.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.AppRobot;

import com.janeproject.calcandmemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAgreesToThePolicyThenAddsOnTheKeypad() {
        AppRobot app = AppRobot.start(false);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handling and the move to the calculator finish before any
        // key is pressed.
        app.idle();

        app.click(R.id.calc_button_1, R.id.calc_button_plus, R.id.calc_button_2, R.id.calc_button_equal);
        assertEquals("3", app.text(R.id.card_main_content_text));
        assertEquals(2, app.activity().getSharedPreferences("sys", 0).getInt("sys_agree_privacy_ver", 0));
    }
}
