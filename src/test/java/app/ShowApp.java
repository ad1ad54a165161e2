/*
 * Runs the app once as a first-time user and records two screens. For each screen it prints every
 * visible non-empty text, walking the activity's decor view and then the dialog's, and draws the
 * views into PNG files. The native graphics mode makes View.draw produce real pixels, and the
 * w360dp-h640dp-xhdpi qualifiers fix the screen size the images are drawn at.
 */
package app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): Robolectric starts MainActivity as on a first start, prints the
 * texts on the screen, agrees to the privacy policy, and prints the calculator; each screen is
 * also written as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {

    @Test
    public void show() throws Exception {
        // Passing false leaves the agreement unset, so the policy dialog is showing after start.
        AppRobot app = AppRobot.start(false);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        print("first start", app.activity().getWindow().getDecorView(), policy);
        // The positive button agrees, and idle then lets the activity react before the second
        // capture.
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        print("after agreeing", app.activity().getWindow().getDecorView(), null);
    }

    private static void print(String screen, View root, Dialog dialog) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("=== " + screen + " ===\n" + texts);
        View shown = dialog != null ? dialog.getWindow().getDecorView() : root;
        // The dialog has its own window outside root's tree, so it gets a separate image.
        write(root, screen + ".png");
        if (dialog != null) {
            write(shown, screen + " (dialog).png");
        }
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void write(View view, String name) throws Exception {
        // At xhdpi, with a factor of 2, a full-screen view is 720 × 1280 px. A view with zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [screen written to target/screens/" + name + "]");
    }
}
