/*
 * A test helper that drives the real MainActivity under Robolectric. start builds the activity
 * through setup and drains the main looper, and each later action does its step and then idles the
 * looper, so posted work finishes before the next assertion. Views are found by id in the activity
 * and fail with their resource name when absent. until polls for background work, and
 * whileDatabaseBusy holds MemoDb's database to make other threads wait.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.MemoDb;
import app.ui.MainActivity;

import com.janeproject.calcandmemo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Starts the app as a user does and drives its views by id. */
public final class AppRobot {
    public final ActivityController<MainActivity> controller;

    private AppRobot(ActivityController<MainActivity> controller) {
        this.controller = controller;
    }

    /** Starts MainActivity; with agreed, as a user who has agreed to the privacy policy before. */
    public static AppRobot start(boolean agreed) {
        if (agreed) {
            Context context = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so the agreement is stored before the activity is
            // created and reads it.
            context.getSharedPreferences("sys", Context.MODE_PRIVATE).edit().putInt("sys_agree_privacy_ver", 2).commit();
        }
        // setup takes the activity through create, start, postCreate, resume and visible.
        AppRobot robot = new AppRobot(Robolectric.buildActivity(MainActivity.class).setup());
        robot.idle();
        return robot;
    }

    public MainActivity activity() {
        return controller.get();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public View view(int id) {
        View view = activity().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity().getResources().getResourceEntryName(id));
        }
        return view;
    }

    public AppRobot click(int... ids) {
        for (int id : ids) {
            view(id).performClick();
            // Idling after each click lets each tap see the results of the one before it.
            idle();
        }
        return this;
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Presses Back. */
    public void back() {
        activity().getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** Opens the bottom-sheet menu and taps one of its buttons. */
    public AppRobot menu(int button) {
        click(R.id.bottom_sheet_menu);
        // The latest dialog is the menu that the click above just opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
        return this;
    }

    /** Waits (up to 3 s) for work on background threads, idling the main looper in between. */
    public void until(BooleanSupplier done) {
        // 150 tries of 20 ms each make 3000 ms; each try checks done before it sleeps.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // A final check, so a condition met during the last idle still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the steps while this thread holds the database, so reads and writes on other threads wait until they end. */
    public void whileDatabaseBusy(Runnable steps) {
        // Reads MemoDb's private static db field by reflection, so that field must exist under
        // that name.
        SQLiteDatabase db = ReflectionHelpers.getStaticField(MemoDb.class, "db");
        db.beginTransaction();
        try {
            steps.run();
        } finally {
            // setTransactionSuccessful is never called, so endTransaction rolls back anything
            // written inside the steps.
            db.endTransaction();
        }
    }

    /** The list with its rows laid out, as on a phone screen. */
    public RecyclerView list(int id) {
        RecyclerView list = (RecyclerView) view(id);
        // Measuring and laying out at 1080 × 1920 px makes the RecyclerView bind and place the
        // rows that fit that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The first EditText in the view's tree. */
    public static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Searches depth-first, with children in order; returns null when the tree holds no
        // EditText.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
