/*
 * Fills a frame with a full-screen splash ad and leaves through finish on every end the listeners
 * report. If the load fails or no ad arrives in time, nothing is shown. A loaded ad's view
 * replaces the container's content, and its interaction listener closes the screen on skip or when
 * the ad's time is over.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.tools.toutiaoAD.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * A splash ad: it closes when none comes, when the request times out, and when the ad is skipped
 * or ends.
 */
public class KaiPingAdActivity extends Activity {

    private static final String TAG = "KaiPingAdActivity";
    private FrameLayout mSplashContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kaiping_ad);
        // Kept in a field because the load callback fills it later.
        mSplashContainer = findViewById(R.id.splash_container);

        // Asks for an image sized 1080x1920 pixels and lets the ad open deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.CHUANSHANJIA_AD_APP_KAIPING_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The last argument is the load timeout in milliseconds: onTimeout fires if no ad arrives
        // within 3000 ms.
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                finish();
            }

            @Override
            public void onTimeout() {
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Clearing first leaves exactly one ad view in the container.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        finish();
                    }
                });
            }
        }, 3000);
    }
}
