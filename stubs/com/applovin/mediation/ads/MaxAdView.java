/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, not served here): the banner/MREC view.
 * There is no network here, so loadAd reports a failure to the listener, later on the main looper
 * as the real SDK does.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Activity activity) {
        // adFormat is ignored here, while the real view sizes and requests its ad according to it.
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError() {
                    @Override
                    public int getCode() {
                        return -1009; // MaxErrorCode.NO_NETWORK
                    }

                    @Override
                    public String getMessage() {
                        return "No network";
                    }
                });
            }
        });
    }
}
