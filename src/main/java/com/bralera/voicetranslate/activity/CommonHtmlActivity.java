/*
 * Shows in a WebView the web page whose address arrives in the launching intent's extras, with a
 * loading dialog over the page while it loads. initData reads the address, then initializeWebView
 * sets up the WebView, loads the page and attaches MyWebViewClient. The client posts arg1 1000
 * when a page starts and 1001 when it finishes, and MyHandler shows or dismisses the dialog for
 * those messages on the main thread. The back key first steps back through the WebView history and
 * only closes the activity when there is none.
 */
package com.bralera.voicetranslate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.tools.LoadProgress;

public class CommonHtmlActivity extends Activity {

    private static final String TAG = "CommonHtmlActivity";
    /**
     * Looked up in initView; onKeyDown and onDestroy use it without a null check, so the layout
     * must contain R.id.webView.
     */
    private WebView mWebView = null;
    /**
     * Stays "" when the intent has no extras or the key is absent.
     */
    private String mWebViewUrl = "";
    /**
     * Created in initData on the main thread, so messages posted from the WebView callbacks are
     * handled there.
     */
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_common);

        // initView must run first, because initializeWebView reads mWebView.
        initView();
        initData();
    }

    private void initView() {
        mWebView = findViewById(R.id.webView);
    }

    private void initData() {
        mMyHandler = new MyHandler();

        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));

        if (null != getIntent()) {
            if (null != getIntent().getExtras()) {
                mWebViewUrl = getIntent().getExtras().getString(Constants.PREFERENCES_GLOBAL_HTML_TUIA_AD, "");
            }
        }

        Log.i(TAG, "mWebViewUrl is " + mWebViewUrl);

        initializeWebView();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initializeWebView() {

        // If any setting call throws, the remaining settings, loadUrl and setWebViewClient are all
        // skipped and the exception is only printed.
        try {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportZoom(true);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setLoadWithOverviewMode(true);

            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            //设置支持地理定位
            settings.setGeolocationEnabled(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            // getDir creates each private directory if needed, so the cache, database and
            // geolocation paths exist before the WebView uses them.
            settings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
            settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
            settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            // Each load goes to the network rather than using cached copies.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            mWebView.loadUrl(mWebViewUrl);

            mWebView.setWebViewClient(new MyWebViewClient());

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the event by returning true stops the activity from also closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // 返回键退回
            mWebView.goBack();
            return true;
        }

        // Only the back key closes the page; other keys, such as volume, keep their usual handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonHtmlActivity.this.finish();
        }

        // False lets the system apply its default handling to the event.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 1000/1001 messages so the handler cannot show or dismiss the dialog after
        // the activity is gone.
        mMyHandler.removeCallbacksAndMessages(null);
        if ((mLoadProgressDialog != null) && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        mWebView.destroy();
        System.gc();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            try
            {
                // Web addresses stay in this WebView; returning true tells the WebView the load
                // has been handled here.
                if (url.startsWith("http:") || url.startsWith("https:"))
                {
                    view.loadUrl(url);
                    return true;
                }
                else if (url.startsWith("taobao:")) {
                    url = url.replace("taobao:", "http:");

                    Intent intent = new Intent();

                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));

                    startActivity(intent);
                }
                else {
                    // Any other scheme goes to whatever app handles ACTION_VIEW for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
            catch (Exception e)
            {
                // If startActivity throws, for example when no app handles the scheme, false lets
                // the WebView try the URL itself.
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.i(TAG, "onPageStarted");

            Message message = new Message();
            // 1000 tells MyHandler to show the loading dialog.
            message.arg1 = 1000;
            mMyHandler.sendMessage(message);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.i(TAG, "onPageFinished");

            Message message = new Message();
            // 1001 tells MyHandler to dismiss the loading dialog.
            message.arg1 = 1001;
            mMyHandler.sendMessage(message);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 1000:
                    // A dialog is not shown over an activity that is already closing.
                    if (CommonHtmlActivity.this.isFinishing()) {
                        return;
                    }

                    if (null != mLoadProgressDialog) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001:
                    if (null != mLoadProgressDialog) {
                        // Dismisses only a dialog that is showing, so a finish without a matching
                        // start does nothing.
                        if (mLoadProgressDialog.isShowing()) {
                            mLoadProgressDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
