/*
 * Shows the translation of text passed in by intent, using a web page whose URL carries the source
 * language, target language and text as path segments; the user can save the text or leave.
 * initData reads the extras, builds the URL and loads it into a WebView that stays hidden behind a
 * loading dialog. When a page from the configured address finishes, a second string from
 * GlobalInfo is loaded 100 ms later, and handler message 1000 reveals the WebView and dismisses
 * the dialog. If Tools.isShowAd() holds, a banner ad is requested, and one ad picked at random
 * from the batch is rendered into a container. onDestroy releases the ad, pending handler work,
 * the dialog and the WebView.
 */
package com.bralera.voicetranslate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.tools.LoadProgress;
import com.bralera.voicetranslate.tools.Tools;
import com.bralera.voicetranslate.tools.toutiaoAD.DislikeDialog;
import com.bralera.voicetranslate.tools.toutiaoAD.TTAdManagerHolder;

import java.util.List;
import java.util.Random;

/**
 * Handles clicks for the back icon, the remove-ad entry and the save entry in onClick.
 */
public class HtmlTranslateActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "HtmlTranslateActivity";
    private ImageView mBackImageView = null;
    private String mWebViewUrl = "";
    private WebView mWebView = null;
    private String mFromLang = "";
    private String mToLang = "";
    /**
     * Holds the cleaned source text. It goes into the URL and is also what gotoSave stores.
     */
    private String mTranslateContent = "";
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;

    /**
     * Receives the rendered banner view. It is cleared on load error and whenever a dislike reason
     * is chosen.
     */
    private FrameLayout mTTBannerContainer;
    private TTAdNative mTTAdNative;
    /**
     * The one banner kept from the last batch. onDestroy releases it.
     */
    private TTNativeExpressAd mTTBannerAd;
    private RelativeLayout mDeleteADLayout = null;
    private RelativeLayout mSaveLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_translate);
        initView();
        // Order matters here: initView provides mWebView for initData, and mTTBannerContainer and
        // mTTAdNative for addTTBannerAd.
        initData();

        if (Tools.isShowAd()) {
            addTTBannerAd();
        }
    }

    private void initView() {
        mTTBannerContainer = findViewById(R.id.tt_banner_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mWebView = findViewById(R.id.webView);
        // The WebView stays hidden until handler message 1000 makes it visible.
        mWebView.setVisibility(View.GONE);
        mDeleteADLayout = findViewById(R.id.delete_ad_layout);
        mDeleteADLayout.setOnClickListener(this);
        // The remove-ad entry appears only when ads are shown. INVISIBLE still keeps its space in
        // the layout.
        if (Tools.isShowAd()) {
            mDeleteADLayout.setVisibility(View.VISIBLE);
        } else {
            mDeleteADLayout.setVisibility(View.INVISIBLE);
        }
        mSaveLayout = findViewById(R.id.save_result_layout);
        mSaveLayout.setOnClickListener(this);
    }

    private void initData() {
        mMyHandler = new MyHandler();
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
        // Both checks are needed because getExtras can return null even when an intent exists.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            mFromLang = getIntent().getExtras().getString(Constants.HTML_FROM_LANGUAGE, "");
            mToLang = getIntent().getExtras().getString(Constants.HTML_TO_LANGUAGE, "");
            mTranslateContent = getIntent().getExtras().getString(Constants.HTML_FROM_TRANSLATE_CONTENT, "");
            // These characters become spaces in the text that is shown and saved. The URL below
            // takes it encoded, so a '?', '/' or '%' stays in its one path segment.
            mTranslateContent = mTranslateContent.replace("`", " ").replace("$", " ").replace("#", " ").replace("^", " ")
                    .replace("&", " ").replace("*", " ").replace("_", " ").replace("~", " ").replace("|", " ");
        }
        // With "en", "zh" and "a#b/c", this gives address + "en/zh/a%20b%2Fc". The address must end
        // where the path segments are meant to begin.
        mWebViewUrl = GlobalInfo.getHtmlRequestAddress(this) + mFromLang + "/" +mToLang + "/" + Uri.encode(mTranslateContent);
        // Logs the full URL, including the encoded text.
        Log.i(TAG, "mWebViewUrl is "+ mWebViewUrl);
        initializeWebView();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initializeWebView() {
        try {
            WebSettings settings = mWebView.getSettings();
            // JavaScript and DOM storage are on for the page, while file access is turned off.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowFileAccess(false);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                // setAllowUniversalAccessFromFileURLs exists from API 16, hence the version check.
                settings.setAllowUniversalAccessFromFileURLs(false);
            }

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.i(TAG, "onPageStarted");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.i(TAG, "onPageFinished");
                    String address = GlobalInfo.getHtmlRequestAddress(HtmlTranslateActivity.this);
                    Log.i(TAG, "address is "+ address);
                    // Only pages whose URL contains the configured address lead to the reveal. For
                    // other pages, the WebView stays hidden and the dialog stays up.
                    if (url.contains(address)) {
                        mMyHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String hideStr = GlobalInfo.getHtmlHideStr(HtmlTranslateActivity.this);
                                Log.i(TAG, "hideStr is "+ hideStr);
                                // The string is loaded into the same WebView, 100 ms after the
                                // page finished.
                                mWebView.loadUrl(hideStr);
                                Message msg = new Message();
                                msg.arg1 = 1000;
                                // Message 1000 is sent right after handing that string to loadUrl,
                                // so the reveal does not wait for the string's load to complete.
                                mMyHandler.sendMessage(msg);
                            }
                        }, 100);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i(TAG, "shouldOverrideUrlLoading");
                    // Every link is loaded inside this WebView instead of being handed to another
                    // app. Returning true tells the WebView the URL was handled here.
                    view.loadUrl(url);
                    return true;
                }
            });

            mWebView.setWebChromeClient(new MyWebChromeClient());
            mWebView.loadData("", "text/html", "UTF-8");
            mWebView.loadUrl(mWebViewUrl);
            if (mLoadProgressDialog != null) {
                // loadUrl returns at once, so the dialog covers the page until message 1000
                // arrives.
                mLoadProgressDialog.show();
            }
        } catch (Exception e) {
            // Any setup failure is only printed. The WebView then stays hidden.
            e.printStackTrace();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.i(TAG, consoleMessage.message()
                    + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            // Returning true marks the console message as handled after it is written to logcat.
            return true;
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, message);
            // Returning true means the alert is handled here. It is only logged and confirmed, so
            // the page's script goes on; no dialog appears.
            result.confirm();
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.delete_ad_layout:
                // Opens EarnPointsActivity, the screen behind the remove-ad entry.
                startActivity(new Intent(HtmlTranslateActivity.this, EarnPointsActivity.class));
                break;
            case R.id.save_result_layout:
                gotoSave();
                break;
            default:
                break;
        }
    }

    private void gotoSave() {
        // Saves the cleaned source text, not the page's content. The returned string is shown as
        // the save location; TextUtils.isEmpty counts both null and "" as failure.
        String result = Tools.saveVoiceResult(HtmlTranslateActivity.this, mTranslateContent);
        Log.i(TAG, "gotoSave result is "+ result);
        if (!TextUtils.isEmpty(result)) {
            Toast.makeText(HtmlTranslateActivity.this, "已为您保存至"+ result, Toast.LENGTH_SHORT).show();
            // The screen closes only on success, so after a failure the user can try saving again.
            finish();
        } else {
            Toast.makeText(HtmlTranslateActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 1000 is acted on. It is posted from the delayed runnable in
            // onPageFinished.
            if (msg.arg1 == 1000) {
                mWebView.setVisibility(View.VISIBLE);
                if ((mLoadProgressDialog != null) && mLoadProgressDialog.isShowing()) {
                    mLoadProgressDialog.dismiss();
                }
            }
        }
    }

    private void addTTBannerAd() {
        // Clears any earlier banner before asking for a new batch of three.
        mTTBannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // On a load error the container is emptied, so no stale banner stays visible.
                mTTBannerContainer.removeAllViews();
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty batch leaves the container as it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Random rand = new Random();
                // nextInt(size) gives 0 to size-1, so each returned ad has the same chance of
                // being kept.
                int randNumber = rand.nextInt(ads.size());
                mTTBannerAd = ads.get(randNumber);
                // The ads not picked are destroyed at once.
                for (TTNativeExpressAd ad : ads) {
                    if (ad != mTTBannerAd) {
                        ad.destroy();
                    }
                }
                // The listeners are bound before render, so onRenderSuccess below receives the
                // result.
                bindBannerAdListener(mTTBannerAd);
                mTTBannerAd.render();  //调用render方法开始渲染广告
            }
        });
    }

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
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");
                mTTBannerContainer.removeAllViews();
                // The ad view enters the container only after a successful render, and it replaces
                // whatever the container held.
                mTTBannerContainer.addView(view);
            }
        });
        // With false passed, the SDK dislike callback path in bindDislikeBannerAd is the one
        // taken.
        bindDislikeBannerAd(ad, false);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // A download listener is attached only to ads whose interaction type is download.
            return;
        }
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

    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {

        // The custom style builds a DislikeDialog from the ad's filter words. With no words, no
        // dislike handling is set.
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // The SDK's own dislike flow is tied to this activity. Choosing a reason empties the
        // container, but mTTBannerAd is kept until onDestroy.
        ad.setDislikeCallback(HtmlTranslateActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the banner last picked is destroyed here. The other ads of its batch were destroyed
        // when it was picked.
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        // Drops the pending delayed runnable and messages, so none of them touches the WebView
        // after it is destroyed below.
        mMyHandler.removeCallbacksAndMessages(null);
        if ((mLoadProgressDialog != null) && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        // The WebView is destroyed only after the handler queue has been cleared.
        mWebView.destroy();
        // Only a hint to the VM to collect garbage.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity and is consumed; other keys, such as volume, keep
        // their usual handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
