/*
 * Shows a screen where typed text is spoken by the Baidu online speech synthesizer, with a banner
 * ad below it. onCreate builds the views and posts a message to MyHandler. The handler takes the
 * shared synthesizer instance on the main thread, then configures and initialises it on a worker
 * thread with voice settings read from GlobalInfo. The synthesis button calls speak on that
 * instance, onStop stops it and onDestroy releases it. When Tools.isShowAd() allows ads, onCreate
 * shows either a GDT unified banner or a Toutiao express banner, each in its own container, and
 * onDestroy destroys whichever ad object was kept.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.tools.Tools;
import com.bralera.voicetranslate.tools.toutiaoAD.DislikeDialog;
import com.bralera.voicetranslate.tools.toutiaoAD.TTAdManagerHolder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as its own click listener, synthesizer listener and GDT banner listener, so every callback
 * below reaches these fields directly.
 */
public class SynthesisActivity extends Activity implements View.OnClickListener, SpeechSynthesizerListener, UnifiedBannerADListener {

    private static final String TAG = "SynthesisActivity";

    private ImageView mBackImageView = null;
    private EditText mInputEditText = null;
    private Button mSynthesisButton = null;
    private SpeechSynthesizer mSpeechSynthesizer = null;
    private TextView mSettingTextView = null;
    /**
     * Runs the synthesizer setup after onCreate has returned, because the setup message is queued
     * on the main looper rather than run inline.
     */
    private MyHandler mMyHandler = null;

    /**
     * Container for the GDT banner (R.id.adcontent); the Toutiao banner goes into
     * mTTBannerContainer instead.
     */
    private ViewGroup mBannerContainer = null;
    /**
     * Set only on the GDT path, so onDestroy destroys it only when that path ran.
     */
    private UnifiedBannerView mUnifiedBannerView = null;
    //头条 banner 广告容器
    private FrameLayout mTTBannerContainer;
    // 定义广告实例对象
    private TTNativeExpressAd mTTBannerAd;
    /**
     * Created in initView and used only by addTTBannerAd to request express banners.
     */
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synthesis);

        initView();
        initData();

        // nextInt(6) returns 0 to 5, so the GDT banner is chosen with odds of 1 in 6 and the
        // Toutiao banner with odds of 5 in 6.
        if(Tools.isShowAd()){
            if (new Random().nextInt(6) == 1) {
                //UI线程创建广点通 banner
                // The banner is built, loaded and added to a view on the UI thread, and
                // kept for onDestroy.
                final UnifiedBannerView banner = getBanner("YOUR_GDT_BANNER_POS_ID");
                if (banner != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //加载并将 banner 加入容器
                            mUnifiedBannerView = banner;
                            banner.loadAD();
                            // Both containers are emptied so that only one network's banner is on
                            // screen.
                            mTTBannerContainer.removeAllViews();
                            mBannerContainer.removeAllViews();//清理上次的广告条
                            mBannerContainer.addView(banner, getUnifiedBannerLayoutParams());
                        }
                    });
                }
            } else {
                // The Toutiao ad is added later from onRenderSuccess, not here.
                addTTBannerAd();
            }
        }
    }

    private void initView() {
        mBannerContainer = this.findViewById(R.id.adcontent);
        mTTBannerContainer = (FrameLayout) findViewById(R.id.tt_banner_container);
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(SynthesisActivity.this);

        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(SynthesisActivity.this);

        mInputEditText = (EditText) findViewById(R.id.input_text_edittext);
        mSynthesisButton = (Button) findViewById(R.id.synthesis_button);
        mSynthesisButton.setOnClickListener(SynthesisActivity.this);
        mSettingTextView = (TextView) findViewById(R.id.setting_tv);
        mSettingTextView.setOnClickListener(SynthesisActivity.this);
    }

    /**
     * Posts code 1000, which MyHandler turns into the synthesizer setup.
     */
    private void initData() {
        mMyHandler = new MyHandler();
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 1000 is the only message handled; any other arg1 value is ignored.
            switch (msg.arg1) {
                case 1000:
                    // 语音合成
                    // mSpeechSynthesizer is assigned here on the main thread, before gotoSynthesis,
                    // onStop and onDestroy can read it; the setup then runs on a worker thread.
                    mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            if (mSpeechSynthesizer != null) {
                                mSpeechSynthesizer.setContext(SynthesisActivity.this);
                                // 设置语音合成状态监听器
                                mSpeechSynthesizer.setSpeechSynthesizerListener(SynthesisActivity.this);
                                mSpeechSynthesizer.setAppId("YOUR_BAIDU_TTS_APP_ID");
                                mSpeechSynthesizer.setApiKey("YOUR_BAIDU_TTS_API_KEY", "YOUR_BAIDU_TTS_SECRET_KEY");
                                // Authorisation for online mode is requested before the voice
                                // parameters are set and before initTts.
                                mSpeechSynthesizer.auth(TtsMode.ONLINE);

                                // 设置合成参数
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, GlobalInfo.getSpeaker(SynthesisActivity.this));
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, GlobalInfo.getSpeakerVolume(SynthesisActivity.this));
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, GlobalInfo.getSpeakerSpeed(SynthesisActivity.this));
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, GlobalInfo.getSpeakerPitch(SynthesisActivity.this));
                                // initTts runs last, after the context, listener, credentials and
                                // all four voice parameters have been set.
                                mSpeechSynthesizer.initTts(TtsMode.ONLINE);
                            }
                        }
                    }).start();
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.synthesis_button:
                gotoSynthesis();
                break;
            case R.id.setting_tv:
                Intent intent = new Intent(SynthesisActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Speaks whatever is in the input box, using the instance that MyHandler assigned.
     */
    private void gotoSynthesis() {
        String content = mInputEditText.getText().toString();

        // An empty box (null or length 0) still produces speech: a fixed prompt asking the user to
        // type something.
        if (TextUtils.isEmpty(content)) {
            mSpeechSynthesizer.speak("你好，请输入您要说的话");
        } else {
            mSpeechSynthesizer.speak(content);
        }
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        Log.i(TAG, "onSynthesizeStart():: utteranceId is " + utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
        Log.i(TAG, "onSynthesizeDataArrived():: utteranceId is " + utteranceId);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        Log.i(TAG, "onSynthesizeFinish():: utteranceId is " + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        Log.i(TAG, "onSpeechStart():: utteranceId is " + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        Log.i(TAG, "onSpeechProgressChanged():: utteranceId is " + utteranceId + ", progress is " + progress);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        Log.i(TAG, "onSpeechFinish():: utteranceId is " + utteranceId);
    }

    /**
     * Logs the error code and description, then turns on the SDK's own log printing so later SDK
     * output appears in the log.
     */
    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        Log.e(TAG, "onError():: utteranceId is " + utteranceId);
        Log.e(TAG, "onError():: code is " + speechError.code + ", " + speechError.description);
        LoggerProxy.printable(true);  // 打印日志
    }

    @Override
    protected void onStop() {
        super.onStop();

        // stop() returns an int status; any non-zero value is shown to the user as a short toast,
        // and 0 shows nothing.
        int result = mSpeechSynthesizer.stop();
        if (result != 0) {
            Toast.makeText(SynthesisActivity.this, "Error is " + result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes this activity as the listener, so the onNoAD to onADCloseOverlay callbacks below
     * receive this banner's events.
     */
    private UnifiedBannerView getBanner(String posId) {
        UnifiedBannerView adView = new UnifiedBannerView(this, posId, this);
        // The refresh interval is set to 60 before loadAD is called in onCreate.
        adView.setRefresh(60);
        return adView;
    }

    //用于设置广告条尺寸
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The width is the full display width and the height is that width divided by 6.4,
        // rounded; a 1080-pixel-wide display gives 1080 / 6.4 = 168.75, so 169 pixels.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * A failed GDT load is only logged; no fallback to the Toutiao banner is made.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e(
                TAG,
                String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(),
                        adError.getErrorMsg()));
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    /**
     * 点击回调
     */
    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
    }

    /**
     * 点击离开应用回调
     */
    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }

    /**
     * Requests two Toutiao express banners and keeps one of them; the view is added only after the
     * chosen ad renders.
     */
    private void addTTBannerAd() {
        // step1:清理防止引用变大
        mTTBannerContainer.removeAllViews();

        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(2) //请求广告数量
                .setExpressViewAcceptedSize(640, 0)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        //step3:请求广告，调用loadBannerExpressAd()方法加载广告，结果回调在监听器中
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // A failed request leaves the Toutiao container empty.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves mTTBannerAd unchanged and renders nothing.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //随机数从广告列表中随机选择其中一条广告
                int index = new Random().nextInt(ads.size());
                // With two ads, nextInt(2) returns 0 or 1, so each ad is equally likely to be kept
                // in mTTBannerAd.
                mTTBannerAd = ads.get(index);
                // The ads not picked are destroyed at once.
                for (TTNativeExpressAd ad : ads) {
                    if (ad != mTTBannerAd) {
                        ad.destroy();
                    }
                }
                // The listeners are attached before render() so that onRenderSuccess is already in
                // place when rendering finishes.
                bindBannerAdListener(mTTBannerAd);
                //调用render()方法渲染广告，结果会回调onRenderSuccess()和onRenderFail()方法，注意要在onRenderSuccess()回调方法里再添加到容器中
                mTTBannerAd.render();
            }
        });
    }

    /**
     * Attaches the show/render listener, the default dislike callback and, for download-type ads
     * only, a download listener.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // On render failure nothing is added, so the container stays empty.
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");

                Log.i(TAG, "渲染成功");
                //渲染成功后添加到容器中
                mTTBannerContainer.removeAllViews();
                // The container is cleared first so only the newly rendered view is shown.
                mTTBannerContainer.addView(view);
            }
        });

        // Always passes false here, so the default dislike dialog is used.
        bindDislikeBannerAd(ad, false);
        //只有下载类广告（交互类型 4）才添加下载监听器
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads of any other interaction type get no download listener.
            return;
        }
        // Each download callback only logs; onDownloadActive does nothing.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     **/
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        // When true, builds a custom dialog from the ad's filter words; when false, uses the SDK's
        // default dislike popup.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // Without filter words there is nothing to list, so no dislike handling is attached at
            // all.
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(SynthesisActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    Log.i(TAG, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mTTBannerContainer.removeAllViews();
                }
            });
            // Returns straight after, so the default callback below is not also set.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Choosing any dislike reason removes the banner from the screen.
                Log.i(TAG, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release() returns a status; a non-zero value is shown as a toast, as in onStop.
        int release = mSpeechSynthesizer.release();
        if (release != 0) {
            Toast.makeText(SynthesisActivity.this, "Error is " + release, Toast.LENGTH_SHORT).show();
        }
        // Cleared after release so this activity no longer holds the shared instance.
        mSpeechSynthesizer = null;

        //销毁模板广告
        if (mTTBannerAd != null) {
            // Only the ad kept by onNativeExpressAdLoad is destroyed here; the others were already
            // destroyed when they were loaded.
            mTTBannerAd.destroy();
        }
        if (mUnifiedBannerView != null) {
            // Set only on the GDT path, so this is skipped when the Toutiao banner was used.
            mUnifiedBannerView.destroy();
        }
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();//清理上次的广告条
        }


        // Requests a garbage collection once everything has been released.
        System.gc();
    }
}
