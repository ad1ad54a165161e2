package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
            context.getSharedPreferences("sys", Context.MODE_PRIVATE).edit().putInt("sys_agree_privacy_ver", 2).commit();
        }
        AppRobot robot = new AppRobot(Robolectric.buildActivity(MainActivity.class).setup());
        robot.idle();
        return robot;
    }

    public Activity activity() {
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
            idle();
        }
        return this;
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
