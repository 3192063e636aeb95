// Stand-in for the GDT (Tencent) ad SDK, an ad service: it serves no ad, and its loads answer nothing. An interstitial.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

public class UnifiedInterstitialAD {

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
    }

    public void loadAD() {
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
