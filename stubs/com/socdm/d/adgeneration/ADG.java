/*
 * Stand-in for the AdGeneration SDK (com.socdm.d.adgeneration, not served here): the banner view.
 * There is no network here, so start reports a failure to the listener, later on the main looper
 * as the real SDK does.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class ADG extends RelativeLayout {
    public enum AdFrameSize {
        SP,
        LARGE,
        RECT
    }

    private ADGListener listener;

    public ADG(Context context) {
        super(context);
    }

    /**
     * Ignored here, as is setAdFrameSize; the real view requests and sizes its ad by them.
     */
    public void setLocationId(String locationId) {
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
            }
        });
    }
}
