/*
 * Shows the result of a translation request passed in as a JSON string extra, and lets the user
 * save that text to external storage. onCreate binds the views and then parses the extra. The dst
 * fields of trans_result are joined into mResults and displayed, or error_msg is shown when that
 * array is absent. gotoSave writes mResults out, so saving before a successful parse writes an
 * empty string. A banner ad is rebuilt on every onResume and an interstitial may be requested
 * after a successful parse; both report to this activity as their listener, and onDestroy releases
 * them.
 */
package com.bralera.voicetranslate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.tools.Tools;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 翻译结果
 */
@SuppressLint("NonConstantResourceId")
public class TranslateResultActivity extends Activity implements View.OnClickListener, UnifiedBannerADListener, UnifiedInterstitialADListener {
    private final static String TAG = "TranslateResultActivity";
    private ImageView mBackImageView = null;
    private Button mSaveButton = null;
    /**
     * Starts as an empty string, so gotoSave never gets null; it stays empty when the extra is
     * missing, empty, unparsable or lacks trans_result.
     */
    private String mResults = "";
    private TextView mResultTextView = null;

    private ViewGroup mBannerContainer = null;
    private UnifiedBannerView mUnifiedBannerView = null;
    private UnifiedInterstitialAD mUnifiedInterstitialAD = null;
    /**
     * True from the moment getIAD builds an interstitial until onADReceive shows it.
     */
    private boolean mShowIAD = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_result);

        // initView must run first because initData writes into mResultTextView.
        initView();
        initData();
    }

    private void initView() {
        mBannerContainer = findViewById(R.id.adcontent);
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mSaveButton = findViewById(R.id.save_btn);
        mSaveButton.setOnClickListener(this);
        mResultTextView = findViewById(R.id.result_tv);
    }

    private void initData() {
        // Without extras nothing is parsed, so the text view keeps its layout default and mResults
        // stays empty.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        String transContent = getIntent().getExtras().getString(Constants.PREFERENCES_GLOBAL_TRANSLATE_CONTENT, "");
        Log.i(TAG, "content is " + transContent);
        if (!TextUtils.isEmpty(transContent)) {
            try {
                JSONObject json = new JSONObject(transContent);
                JSONArray trans_result = json.optJSONArray("trans_result");
                final StringBuffer sb = new StringBuffer();
                if (trans_result != null) {
                    for (int i = 0; i < trans_result.length(); i++) {
                        JSONObject item = trans_result.optJSONObject(i);
                        // Segments are appended with no separator: dst values "Hi" and "there"
                        // give "Hithere", and an item without dst adds nothing.
                        sb.append(item.optString("dst", ""));
                    }
                    Log.i(TAG, "translate sb is " + sb);
                    mResults = sb.toString();
                    mResultTextView.setText(mResults);
                    if(Tools.isShowAd() && Tools.isShowInsertAd(this)) {
                        Random rand = new Random();
                        // nextInt(15) yields 0 to 14, so the interstitial is requested on about 1
                        // in 15 successful results, and only when both ad checks pass.
                        int mark = rand.nextInt(15);
                        if(mark == 2) {     // 当为2的时候显示
                            getIAD().loadAD();
                        }
                    }
                } else {
                    // A response without trans_result is treated as an error, and its error_msg
                    // (or an empty string) replaces the text.
                    String error_msg = json.optString("error_msg", "");
                    mResultTextView.setText(error_msg);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, which leaves the view unchanged and mResults
                // empty.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.save_btn:
                gotoSave();
                break;
            default:
                break;
        }
    }

    private void gotoSave() {
        // Saving goes ahead only when external storage is mounted; any other state shows a long
        // toast and keeps the screen open.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {    // 检测
            String filepath = Tools.saveVoiceResult(this, mResults);
            Log.i(TAG, "gotoSave result is " + filepath);
            // A null or empty path counts as failure; the screen closes only after a successful
            // save.
            if (!TextUtils.isEmpty(filepath)) {     // 保存成功
                Toast.makeText(this, "已为您保存至" + filepath, Toast.LENGTH_SHORT).show();
                finish();
            } else {        // 保存失败
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        } else {    // SD卡不可用
            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_LONG).show();
        }
    }


    private UnifiedInterstitialAD getIAD() {
        // Any earlier interstitial is closed and destroyed first, so at most one is held, and the
        // new one is flagged to be shown in onADReceive.
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID", this);
        mShowIAD = true;
        return mUnifiedInterstitialAD;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh banner is built and loaded on each resume, replacing the previous one.
        if(Tools.isShowAd()) {
            getBanner().loadAD(); // 开始加载一个
        }

    }

    private UnifiedBannerView getBanner() {
        // 每次 new UnifiedBannerView 前，将之前的 UnifiedBannerView 销毁
        if (mUnifiedBannerView != null) {
            mBannerContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }
        mUnifiedBannerView = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID", this);
        mBannerContainer.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return mUnifiedBannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // The banner spans the display width with height width / 6.4, so a 1080-pixel-wide display
        // gives 168.75, rounded to 169.
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4F));
    }

    @Override
    public void onNoAD(AdError adError) {
        // Load failures of both the banner and the interstitial arrive here and are shown as a
        // long toast with the error code and message.
        Toast.makeText(
                this,
                String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onADReceive() {
        Log.i(TAG,"onADReceive");
        // Called for banner and interstitial receipts alike, so a new interstitial is shown on the
        // first receipt after its request only, not again on later banner loads.
        if(mUnifiedInterstitialAD != null && mShowIAD) {
            mShowIAD = false;
            mUnifiedInterstitialAD.show();
        }
    }

    @Override
    public void onADExposure() {
        Log.i(TAG,"onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG,"onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG,"onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG,"onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG,"onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG,"onADCloseOverlay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ads are released after super.onDestroy; the banner view is destroyed only when the
        // container was found, and only after the container's views are cleared.
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
        if(mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            if (mUnifiedBannerView != null) {
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
        }
        System.gc();
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onVideoCached() {
    }

}
