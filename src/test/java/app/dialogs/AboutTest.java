/*
 * Drives the About dialog, opened from the bottom-sheet menu through AppRobot. The first test
 * checks the version label and that each link button starts an activity whose data is the matching
 * string resource. It also checks that the button with id other_apps_button closes About and adds
 * a FeedbackDialog. The feedback test starts a local FeedbackServer and installs a socket factory
 * from its client SSL context as the process-wide HTTPS default, so the app's post reaches that
 * server. tearDown puts the original factory back and stops the server, so later tests connect
 * normally.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.AppRobot;

import com.janeproject.calcandmemo.R;

import feedback.FeedbackServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * The JVM-wide default is captured when the test instance is built, so tearDown can restore it
     * after a test has replaced it.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private FeedbackServer server;

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        // Only the feedback test starts a server, so the field is null after the other test.
        if (server != null) server.stop();
    }

    /** Opens the about dialog through the bottom-sheet menu. */
    private static Dialog about(AppRobot app) {
        app.menu(R.id.about_button);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button and returns the data URI of the activity it started. Each call takes the
     * next recorded intent, so every click must start exactly one activity or the URIs would be
     * read from the wrong clicks.
     */
    private static String opened(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    /**
     * Types into the dialog's first EditText and presses its positive button. It then idles so the
     * resulting toast, any follow-up dialog and the network work can run before the assertions.
     */
    private static void send(AppRobot app, AlertDialog dialog, String text) {
        AppRobot.firstEdit(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    @Test
    public void aboutShowsTheVersionAndItsButtonsOpenTheLinksAndFeedback() {
        AppRobot app = AppRobot.start(true);
        Dialog about = about(app);
        assertEquals("15.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        assertEquals(app.activity().getString(R.string.apatch_license_url), opened(about, R.id.license_button));
        assertEquals(app.activity().getString(R.string.GOOGLE_PLAY_STORE_URL), opened(about, R.id.store_button));
        assertEquals(app.activity().getString(R.string.GOOGLE_PLAY_STORE_URL_JANE_PROJECT), opened(about, R.id.developer_page_button));

        // This button leads to feedback: About must close and a FeedbackDialog must be among the
        // activity's fragments.
        about.findViewById(R.id.other_apps_button).performClick();
        app.idle();
        assertFalse(about.isShowing());
        assertTrue(app.activity().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FeedbackDialog));
    }

    @Test
    public void feedbackPostsTheTextAndThanksButAnEmptyTextOnlyPrompts() throws Exception {
        server = FeedbackServer.start(8443);
        // The factory is installed before the app starts, so every HTTPS connection it opens
        // trusts the local server.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSslContext().getSocketFactory());
        AppRobot app = AppRobot.start(true);
        about(app).findViewById(R.id.other_apps_button).performClick();
        app.idle();

        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // Whitespace counts as empty: the app shows the input_feedback toast and shows a fresh
        // dialog instead of posting.
        send(app, first, "  ");
        assertEquals(app.activity().getString(R.string.input_feedback), ShadowToast.getTextOfLatestToast());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());

        send(app, again, "Nice app");
        assertEquals(app.activity().getString(R.string.thx_feedback), ShadowToast.getTextOfLatestToast());
        // The test waits for one request, then checks that a second does not arrive in the shorter
        // wait. This proves the blank attempt posted nothing.
        assertTrue(server.awaitReceived(1, 10000));
        assertFalse(server.awaitReceived(2, 500));
        // The posted JSON's message field is the typed text prefixed with "(VER 15.0) ".
        assertEquals("(VER 15.0) Nice app", new JSONObject(server.received().get(0)).getString("message"));
    }
}
