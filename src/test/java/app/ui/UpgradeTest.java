/*
 * Covers the privacy-policy start flow, the menu's policy and upgrade screens, and how a purchase
 * turns the ad banner off. The test BillingClient reads purchases and product details from static
 * lists that a test fills before starting the app. tearDown clears those lists and turns ads back
 * on in AdSettings.INSTANCE, since both outlive a test. screen() returns the current top-level
 * fragment. bannerViews counts the views inside R.id.advertisement_layout after tapping the
 * settings_button menu item.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.AppRobot;
import app.ads.AdSettings;
import app.billing.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.janeproject.calcandmemo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private AppRobot app;

    @After
    public void tearDown() {
        BillingClient.testPurchases.clear();
        BillingClient.testProductDetails.clear();
        AdSettings.INSTANCE.setAdsDisabled(false);
    }

    private Fragment screen() {
        return app.activity().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private int bannerViews() {
        app.menu(R.id.settings_button);
        return ((ViewGroup) app.view(R.id.advertisement_layout)).getChildCount();
    }

    @Test
    public void nextStartAfterAgreeingGoesStraightToTheCalculator() {
        app = AppRobot.start(false);
        assertTrue(screen() instanceof PrivacyFragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        // Ends the first activity fully, so the second start is a fresh launch that has only the
        // stored agreement to go on.
        app.controller.pause().stop().destroy();
        // Clears the recorded dialogs so that the null check at the end proves the second start
        // showed none.
        ShadowDialog.reset();

        app = AppRobot.start(false);
        assertTrue(screen() instanceof MainFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuPrivacyPolicyBuyOpensTheUpgradeScreenAndAgreeCloses() {
        app = AppRobot.start(true);
        app.menu(R.id.privacy_policy_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        app.idle();
        assertTrue(screen() instanceof UpgradeFragment);

        app.back();
        app.menu(R.id.privacy_policy_button);
        Dialog policy = ShadowDialog.getLatestDialog();
        ((AlertDialog) policy).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        // The positive button closes the dialog and leaves the calculator showing.
        assertFalse(policy.isShowing());
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void unpaidUpgradeScreenListsNothingAndAdsShow() {
        app = AppRobot.start(true);
        app.menu(R.id.upgrade_button);
        RecyclerView list = (RecyclerView) app.view(R.id.upgrade_list);
        // With no product details queued the list stays empty and the offline message is shown as
        // a toast.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(app.activity().getString(R.string.OFFLINE_MESSAGE), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.INSTANCE.isAdFree());
        app.back();
        // Without a purchase the banner container holds at least one view.
        assertTrue(bannerViews() > 0);
    }

    @Test
    public void purchaseListsTheProductWithItsPriceAndKeepsAdsOff() {
        // Queues one purchase of calmemo_1year_adfree and one product whose single offer has one
        // pricing phase, so the upgrade list has exactly one row.
        BillingClient.testPurchases.add(new Purchase(List.of("calmemo_1year_adfree"), 1L, true));
        BillingClient.testProductDetails.add(new ProductDetails("Ad free", "One year", List.of(
                new ProductDetails.SubscriptionOfferDetails("offer", new ProductDetails.PricingPhases(
                        List.of(new ProductDetails.PricingPhase("$9.99")))))));
        app = AppRobot.start(true);
        app.menu(R.id.upgrade_button);
        RecyclerView list = (RecyclerView) app.view(R.id.upgrade_list);
        assertEquals(1, list.getChildCount());
        assertEquals("One year", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The price cell shows the phase's price followed by " -".
        assertEquals("$9.99 -", ((TextView) list.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertTrue(BillingManager.INSTANCE.isAdFree());
        app.back();
        // With the purchase in place the banner container is empty.
        assertEquals(0, bannerViews());
    }
}
