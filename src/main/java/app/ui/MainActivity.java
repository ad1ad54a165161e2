package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.billing.BillingManager;
import app.calc.util.CalcUtils;
import app.db.MemoDb;

/**
 * The start screen. Opens the database, applies the theme, restores the calculator and starts
 * billing and ads, then shows the privacy policy until version 2 of it is agreed, else the
 * calculator. The calculator state is saved on every stop.
 */
public final class MainActivity extends AppCompatActivity {
    private final CalcUtils calcUtils = new CalcUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window and the views it creates
        // already use it.
        calcUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        // The application context ties the database to the process rather than to this activity.
        MemoDb.instance.open(getApplicationContext());
        calcUtils.restoreCalcState(this);

        BillingManager.INSTANCE.init(this);
        // The stored value is the accepted policy version. A stored 1, or nothing (default 0),
        // counts as not agreed and leads to PrivacyFragment.
        boolean agreed = getSharedPreferences("sys", MODE_PRIVATE).getInt("sys_agree_privacy_ver", 0) >= 2;
        AdManager adManager = new AdManager();
        adManager.initSdk(getApplicationContext(), agreed, false);
        adManager.setAdsDisabled(BillingManager.INSTANCE.isAdFree());

        // On recreation the fragment manager restores the shown fragment itself, so replacing it
        // again would throw away that state.
        if (savedInstanceState == null) {
            Fragment start = agreed ? new MainFragment() : new PrivacyFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, start).commit();
        }
    }

    @Override
    protected void onStop() {
        // super.onStop stops the fragments first, so CalcFragment has handed its state over.
        super.onStop();
        calcUtils.saveCalcState(this);
    }
}
