// Stand-in for the GDT (Tencent) ad SDK, an ad service: it serves no ad, and its loads answer nothing. A banner: an empty view.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
    }

    public void destroy() {
    }
}
