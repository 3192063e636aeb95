/*
 * Lets the user dictate speech, shows the recognized text and passes it on for English-to-Chinese
 * translation, with a banner ad shown on the screen. Recognition goes through the Baidu speech
 * EventManager, which is created only once the microphone permission is held: either at once in
 * checkAndRequestPermission or after the request in onRequestPermissionsResult. Until then it is
 * null, and the start, stop and cancel steps are skipped. onEvent keeps the committed text and the
 * current partial result in two fields and writes both to the result view, which gotoTranslate
 * reads. onCreate picks one of two ad SDKs at random, and onDestroy releases the recognizer and
 * whichever ad object was kept.
 */
package com.bralera.voicetranslate.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bralera.voicetranslate.Dialog.MessageDialog;
import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.tools.Tools;
import com.bralera.voicetranslate.tools.toutiaoAD.DislikeDialog;
import com.bralera.voicetranslate.tools.toutiaoAD.TTAdManagerHolder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceTranslateActivity extends Activity implements View.OnClickListener, EventListener, UnifiedBannerADListener {

    private final static String TAG = "VoiceTranslateActivity";
    private static final String PERMISSION = Manifest.permission.RECORD_AUDIO;
    private static final String BAIDU_SPEECH_MODEL = "asr";
    /**
     * Sent with requestPermissions and matched in onRequestPermissionsResult, so only this
     * activity's own request is handled there.
     */
    private static final int REQUEST_CODE_ADD_DEVICE = 1024;
    private ImageView mBackImageView = null;
    private Button mStartRecogneBtn = null;
    private Button mStopRecogneBtn = null;
    private Button mTranslateButton = null;
    /**
     * Stays null until the microphone permission is granted, so every use below is guarded by a
     * null check.
     */
    private EventManager mEventManager = null;
    /**
     * Text already committed, either by a final_result partial or by an asr.finish event; it is
     * reset on each start.
     */
    private StringBuilder mResultSB = new StringBuilder();
    /**
     * The latest partial result plus a trailing space, not yet committed to mResultSB.
     */
    private String mResultsRecognition = "";
    private TextView mResultsRecogneTextView = null;
    private ImageView mStatusImageView = null;
    private AnimationDrawable mAnimationDrawable = null;
    /**
     * Kept so that the dialog's own button handlers can dismiss it.
     */
    private Dialog mTipsDialog = null;


    private TTAdNative mTTAdNative;
    private FrameLayout mTTBannerContainer;
    /**
     * The one express banner kept from the last load, held so that onDestroy can destroy it.
     */
    private TTNativeExpressAd mTTBannerAd;
    private ViewGroup mBannerContainer = null;
    /**
     * Set only when the qq banner branch runs, and destroyed in onDestroy.
     */
    private UnifiedBannerView mUnifiedBannerView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_translate);

        // initView must run first, because the ad code below uses the containers and mTTAdNative
        // that it sets.
        initView();
        initData();

        if (Tools.isShowAd()) {
            // nextInt(7) returns 0 to 6, so the qq unified banner is chosen with a 1-in-7 chance
            // and the bytedance express banner otherwise.
            if (new Random().nextInt(7) == 1) {
                UnifiedBannerView banner = getBanner("YOUR_GDT_BANNER_POS_ID");
                if (banner != null) {
                    // The banner is created, loaded and attached on the UI thread, and
                    // kept for onDestroy.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mUnifiedBannerView = banner;
                            banner.loadAD();
                            // Both containers are emptied so that only this banner is on screen.
                            mTTBannerContainer.removeAllViews();
                            mBannerContainer.removeAllViews();
                            mBannerContainer.addView(banner, getUnifiedBannerLayoutParams());
                        }
                    });
                }
            } else {
                //添加到广告容器中
                addTTBannerAd();
            }
        }

    }

    private void initView() {
        mBannerContainer = findViewById(R.id.adcontent);

        mTTBannerContainer = findViewById(R.id.tt_banner_container);
        // The ad loader is created here, so addTTBannerAd must not run before initView.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mStartRecogneBtn = (Button) findViewById(R.id.start_recogne_btn);
        mStartRecogneBtn.setOnClickListener(this);
        mStopRecogneBtn = (Button) findViewById(R.id.stop_recogne_btn);
        mStopRecogneBtn.setOnClickListener(this);
        mTranslateButton = (Button) findViewById(R.id.translate_btn);
        mTranslateButton.setOnClickListener(this);
        mResultsRecogneTextView = (TextView) findViewById(R.id.result_tv);
        mStatusImageView = (ImageView) findViewById(R.id.status_iv);
        mStatusImageView.setVisibility(View.GONE);
        // The status image's background must be an AnimationDrawable, or this cast throws; start
        // and stop in onClick rely on it.
        mAnimationDrawable = (AnimationDrawable) mStatusImageView.getBackground();
    }

    private void initData() {
        // Creates the recognizer at once when the permission is already held; otherwise it asks
        // the user first.
        checkAndRequestPermission();
    }


    /**
     * 不同类型，不同UI的事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.start_recogne_btn:
                // 发送开始事件开始识别
                JSONObject params = new JSONObject();
                try {
                    // Recognition parameters go to the engine as one JSON string in the asr.start
                    // event.
                    params.put("pid", 1737);
                    params.put("accept-audio-volume", false);
                    params.put("vad.endpoint-timeout", 0); // 长语音

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Buffers are reset and the animation started only when a recognizer exists, so a
                // press before the permission is granted does nothing.
                if (mEventManager != null) {
                    mEventManager.send("asr.start", params.toString(), null, 0, 0);
                    mResultSB = new StringBuilder();
                    mResultsRecognition = "";
                    mStatusImageView.setVisibility(View.VISIBLE);
                    mAnimationDrawable.start();
                }
                break;
            case R.id.stop_recogne_btn:
                if (mEventManager != null) {
                    // Cancel ends the session without waiting for a final result, and the
                    // animation is stopped with it.
                    mEventManager.send("asr.cancel", "", null, 0, 0);
                    mAnimationDrawable.stop();
                    mStatusImageView.setVisibility(View.GONE);
                }
                break;
            case R.id.translate_btn:
                gotoTranslate();
                break;
            default:
                break;
        }
    }

    private void gotoTranslate() {
        // The visible text is used rather than the buffers, so whatever the view shows, including
        // an uncommitted partial, is translated.
        String fromString = mResultsRecogneTextView.getText().toString();
        if (TextUtils.isEmpty(fromString)) {
            Toast.makeText(VoiceTranslateActivity.this, "翻译内容不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // Any running recognition is cancelled before leaving, so no more results arrive while the
        // translation screen is open.
        if (mEventManager != null) {
            mEventManager.send("asr.cancel", "", null, 0, 0);
            mAnimationDrawable.stop();
            mStatusImageView.setVisibility(View.GONE);
        }

        Intent intent = new Intent(VoiceTranslateActivity.this, ApiTranslateResultActivity.class);
        // The language pair is fixed: the source is always English and the target is always
        // Chinese.
        intent.putExtra(Constants.HTML_FROM_LANGUAGE, "en");
        intent.putExtra(Constants.HTML_TO_LANGUAGE, "zh");
        intent.putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT, fromString);
        startActivity(intent);
    }


    /**
     * 语音识别回调事件
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // 回调名字和参数在文档中指定
        if (name.equals("asr.ready")) {
            Toast.makeText(VoiceTranslateActivity.this, "开始讲话", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "可以开始讲话");
            Log.i(TAG, "onEvent():: name is " + name + ", params is " + params + ", offset is " + offset
                    + ", length is " + length);
        } else if (name.equals("asr.finish")) { // 识别结束
            // A finish event with empty params commits nothing, so a last partial that no
            // final_result committed stays uncommitted and is replaced by the next partial.
            if (!TextUtils.isEmpty(params)) {
                Log.i(TAG, "讲话结束");
                Log.i(TAG, "onEvent():: name is " + name + ", params is " + params + ", offset is " + offset
                        + ", length is " + length);
                mResultSB.append(mResultsRecognition);
            }
        } else if (name.equals("asr.partial")) {
            if (!TextUtils.isEmpty(params)) {
                Log.i(TAG, "onEvent():: name is " + name + ", params is " + params + ", offset is " + offset
                        + ", length is " + length);
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String result = jsonObject.optString("results_recognition", "");
                    // The results field is an array, and optString gives its JSON text. Stripping
                    // the brackets and quotes turns a single candidate such as ["hello world"]
                    // into hello world.
                    result = result.replace("[", "")
                            .replace("]", "").replace("\"", "");
                    // The trailing space separates this sentence from the next once both are
                    // committed.
                    mResultsRecognition = result + " ";
                    // The view always shows the committed text followed by the current partial.
                    // gotoTranslate reads this text, not the buffers. A sentence's final_result
                    // commits it, as one long-speech session holds several sentences.
                    mResultsRecogneTextView.setText(mResultSB + mResultsRecognition);
                    if ("final_result".equals(jsonObject.optString("result_type"))) {
                        mResultSB.append(mResultsRecognition);
                        mResultsRecognition = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Android6.0之后需要动态申请权限
     */
    @SuppressLint("NewApi")
    private void checkAndRequestPermission() {
        // Only the microphone permission is checked, so this list holds at most one entry.
        List<String> lackedPermission = new ArrayList<String>();
        // Below Android 6.0 the permission is granted at install time, so the recognizer is
        // created directly in the outer else.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(PERMISSION);
            }
            if (lackedPermission.size() > 0) {// 当有权限没有通过，需要申请
                mTipsDialog = MessageDialog.show(VoiceTranslateActivity.this, "使用语音翻译功能，需要您的麦克风权限，是否开启？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog, and mEventManager stays null, so
                        // recognition stays disabled until the activity is opened again.
                        if (mTipsDialog != null) mTipsDialog.dismiss();
                    }
                }, R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTipsDialog != null) mTipsDialog.dismiss();
                        // Confirm closes the dialog and then asks the system; the answer comes
                        // back in onRequestPermissionsResult.
                        gotoRequest(lackedPermission);
                    }
                }, R.string.sure);
            } else {
                //创建语音识别器
                mEventManager = EventManagerFactory.create(VoiceTranslateActivity.this, BAIDU_SPEECH_MODEL);
                //注册自己的输出事件类
                mEventManager.registerListener(VoiceTranslateActivity.this);
            }
        } else {
            //创建语音识别器
            mEventManager = EventManagerFactory.create(VoiceTranslateActivity.this, BAIDU_SPEECH_MODEL);
            //注册自己的输出事件类
            mEventManager.registerListener(VoiceTranslateActivity.this);
        }
    }

    /**
     * 申请缺少的权限
     */
    private void gotoRequest(List<String> lackedPermission) {
        // The list is copied into the array form that requestPermissions takes.
        String[] permissions = new String[lackedPermission.size()];
        lackedPermission.toArray(permissions);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE_ADD_DEVICE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ADD_DEVICE) {
            // On grant, the recognizer is created here, just as checkAndRequestPermission would
            // have created it.
            if (hasAllPermissionsGranted(grantResults)) {
                //创建语音识别器
                mEventManager = EventManagerFactory.create(VoiceTranslateActivity.this, BAIDU_SPEECH_MODEL);
                //注册自己的输出事件类
                mEventManager.registerListener(VoiceTranslateActivity.this);

            } else {
                Toast.makeText(VoiceTranslateActivity.this, "使用该功能缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                // On denial, the user is sent to this app's settings page to enable the permission
                // by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array, as delivered when the request is interrupted, counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 横幅广告
     */
    private UnifiedBannerView getBanner(String posId) {
        UnifiedBannerView banner = new UnifiedBannerView(this, posId, this);
        // Sets the SDK's refresh interval for this banner to 60.
        banner.setRefresh(60);
        return banner;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width, with height at width divided by 6.4. For example, a width of 1080
        // gives Math.round(168.75) = 169.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4F));
    }

    @Override
    public void onNoAD(AdError error) {
        // Logs the error only; the container stays as it was, so no banner is shown.
        Log.e(TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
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

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
    }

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


    private void addTTBannerAd() {
        // Clears any earlier banner before a new request.
        mTTBannerContainer.removeAllViews();
        //AdSlot.Builder是个辅助创建AdSlot的builder，使用它来创建不同的广告需求
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID") //广告位id
                .setSupportDeepLink(true) //为true表示支持DeepLink,支持则传true不支持则传false
                .setAdCount(2) //一次请求加载广告的数量
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)  //期望的图片尺寸
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // On a failed load the container is left empty.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves mTTBannerAd unchanged and shows nothing.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Random random = new Random();
                // nextInt(size) picks an index from 0 to size - 1, so with two ads each one has an
                // even chance.
                int index = random.nextInt(ads.size());
                mTTBannerAd = ads.get(index);
                // The ads not picked are destroyed at once.
                for (TTNativeExpressAd ad : ads) {
                    if (ad != mTTBannerAd) {
                        ad.destroy();
                    }
                }
                bindBannerAdListener(mTTBannerAd);
                // The ad's view is added to the container only later, in onRenderSuccess.
                mTTBannerAd.render(); //渲染成功后回调onRenderSuccess
            }
        });
    }

    /**
     * 广告的交互监听
     */
    private void bindBannerAdListener(TTNativeExpressAd banner) {
        banner.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                // A failed render adds nothing, so the container stays empty.
                Log.e("ExpressView", "render fail ");

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");
                // The rendered view replaces whatever the container held.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);

            }
        });

        // Always binds the default dislike style; the custom-style path in bindDislikeBannerAd is
        // not taken from here.
        bindDislikeBannerAd(banner, false);
        //判断这次广告绑定是否是下载类型的(交互类型4)，如果是则对绑定相应的下载监听器
        if (banner.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // These callbacks only log, except onDownloadActive, which does nothing.
        banner.setDownloadListener(new TTAppDownloadListener() {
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
     * 设置广告的不喜欢处理逻辑
     *
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // Without filter words the method returns, and no dislike handling is bound at all.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    Log.i(TAG, "点击 " + filterWord.getName());
                    // Choosing a dislike reason removes the banner from the screen, the same as in
                    // the default style.
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(VoiceTranslateActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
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

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first and then unregistering means no recognition events reach this activity
        // after it is destroyed.
        if (mEventManager != null) {
            mEventManager.send("asr.cancel", null, null, 0, 0);
            mEventManager.unregisterListener(this);
            mEventManager = null;
        }

        // Stopped without a check, as initView always sets this drawable.
        mAnimationDrawable.stop();
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.destroy();
        }
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        // Only asks the runtime for a collection; it does not force one.
        System.gc();
    }


}
