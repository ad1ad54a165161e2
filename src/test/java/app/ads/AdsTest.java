/*
 * Robolectric tests of the ad flow as seen from the UI. They check which ad kinds the settings
 * screen's ad area passes through, the daily tap limit, the ad-free purchase, init without consent
 * and the other-apps list. Tests start the app through AppRobot and check the Intents it starts.
 * Purchases go through the static BillingClient.testPurchases, which is cleared after each test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppRobot;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.janeproject.calcandmemo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * titles and urls are read from matching resource arrays and paired by index.
     */
    private final List<String> titles = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ad_project_titles));
    private final List<String> urls = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ad_project_urls));

    @After
    public void tearDown() {
        BillingClient.testPurchases.clear();
    }

    /** Clicks the view, then runs the main looper task by task, noting each kind of ad the settings' ad area holds in turn. */
    private static List<String> chain(AppRobot app, int clickId) {
        app.view(clickId).performClick();
        List<String> seen = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs tasks one at a time, at most 500, so each intermediate ad view can be seen before
        // the next one replaces it.
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ViewGroup ad = app.activity().findViewById(R.id.advertisement_layout);
            View child = ad == null || ad.getChildCount() == 0 ? null : ad.getChildAt(0);
            // A child with id advertisement counts as no ad; any other first child is named by its
            // simple class name.
            String name = child == null || child.getId() == R.id.advertisement ? null : child.getClass().getSimpleName();
            // Only a change of kind is noted, so A, A, B is recorded as A, B.
            if (name != null && (seen.isEmpty() || !name.equals(seen.get(seen.size() - 1)))) seen.add(name);
        }
        app.idle();
        return seen;
    }

    private static Intent nextStarted() {
        // Takes the next Intent the application started, or null if none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bannerFallsThroughTheNetworksToTheInHouseBannerWhichOpensItsUrl() {
        AppRobot app = AppRobot.start(true);
        assertEquals(Arrays.asList("ADG", "MaxAdView", "AdBanner", "RelativeLayout"), chain(app, R.id.setting_btn));

        ViewGroup ad = (ViewGroup) app.view(R.id.advertisement_layout);
        // The in-house banner shows one entry of the titles array, and its index picks the URL
        // expected below.
        int i = titles.indexOf(((TextView) ad.findViewById(R.id.title)).getText().toString());
        assertTrue(i >= 0);
        ad.findViewById(R.id.base_layout).performClick();
        app.idle();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(urls.get(i), intent.getDataString());
    }

    @Test
    public void fiveTapsTodaySkipAdGenerationUntilAnotherDay() {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ad_sys", 0);
        String today = DateFormat.format("yyyyMMdd", new Date()).toString();
        // Stored before start, so the app sees five taps dated today.
        prefs.edit().putInt("AD_TAP_CNT", 5).putString("AD_DATE", today).commit();
        AppRobot app = AppRobot.start(true);
        assertEquals("MaxAdView", chain(app, R.id.setting_btn).get(0));

        app.back();
        // 86400000 ms is 24 h, so AD_DATE becomes yesterday and the stored count no longer matches
        // today.
        prefs.edit().putString("AD_DATE", DateFormat.format("yyyyMMdd", new Date(System.currentTimeMillis() - 86400000L)).toString()).commit();
        assertEquals("ADG", chain(app, R.id.setting_btn).get(0));
    }

    @Test
    public void adFreeUserSeesNoAdFromTheLaunchAfterTheStoreReportedThePurchase() {
        BillingClient.testPurchases.add(new Purchase(Arrays.asList("calmemo_1year_adfree"), 0L, true));
        // The first launch lets the app see the stored purchase; the ad check uses the second
        // launch.
        AppRobot.start(true);
        AppRobot app = AppRobot.start(true);
        app.click(R.id.setting_btn);
        assertEquals(0, ((ViewGroup) app.view(R.id.advertisement_layout)).getChildCount());
    }

    @Test
    public void initWithoutConsentKeepsAdsOff() {
        AdManager manager = new AdManager();
        manager.setAdsDisabled(true);
        manager.initSdk(RuntimeEnvironment.getApplication(), false, false);
        assertTrue(AdSettings.INSTANCE.getAdsDisabled());
    }

    @Test
    public void otherAppsListsTheMakersAppsAndOpensTheTappedOne() {
        AppRobot app = AppRobot.start(true);
        app.menu(R.id.other_apps_button);

        RecyclerView list = (RecyclerView) app.view(R.id.menu_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.app_title)).getText().toString());
        }
        // subList(1, 4) holds titles 1 to 3, so the first title is not expected in the list.
        assertEquals(titles.subList(1, 4), shown);
        // The third row shows titles.get(3), so its tap should open urls.get(3).
        list.getChildAt(2).findViewById(R.id.list_item).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(urls.get(3), intent.getDataString());
    }
}
