/*
 * Stand-in for the Zucks Ad Network SDK (net.zucks, not served here): the banner view. There is
 * no network here, so load reports a failure to the listener, later on the main looper as the real
 * SDK does.
 */
package net.zucks.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import java.io.IOException;

import net.zucks.listener.AdBannerListener;

public class AdBanner extends LinearLayout {
    private final String frameId;
    private final AdBannerListener listener;

    public AdBanner(Context context, String frameId, AdBannerListener listener) {
        super(context);
        this.frameId = frameId;
        this.listener = listener;
    }

    /**
     * Always reports a failure in this stub and never fetches an ad, unlike the real SDK's load.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailure(this, new IOException("No network: frame " + frameId));
            }
        });
    }
}
