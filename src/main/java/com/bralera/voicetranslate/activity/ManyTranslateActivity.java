/*
 * Lets the user pick a source and target language from two spinners, type text, and open
 * ApiTranslateResultActivity with both language codes and the text as extras. Each spinner
 * selection is turned by getRealType from its shown label into a short code kept in a field.
 * onClick checks those fields and the text before starting the result screen. When Tools.isShowAd
 * allows ads, onCreate draws once to show either a UnifiedBannerView in mBannerContainer or a
 * TTAdNative express banner in mTTBannerContainer, and keeps the banner object in a field so
 * onDestroy can release it.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.bralera.voicetranslate.tools.Tools;
import com.bralera.voicetranslate.tools.toutiaoAD.DislikeDialog;
import com.bralera.voicetranslate.tools.toutiaoAD.TTAdManagerHolder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ManyTranslateActivity extends Activity implements View.OnClickListener,UnifiedBannerADListener {
    private static final String TAG = "ManyTranslateActivity";
    private ImageView mBackImageView = null;//返回
    private Spinner mFromSpinner = null;//翻译的语言
    private Spinner mToSpinner = null;//翻译成
    /**
     * These hold the codes returned by getRealType, not the labels; they start empty and become
     * empty again whenever a label matches no branch.
     */
    private String mFromTranslateType = "";//翻译语言
    private String mToTranslateType = "";//翻译成
    private String mTranslateContent = "";//待翻译内容
    private EditText mTranslateEditText = null;//待翻译的内容
    private Button mGotoTranslateButton = null;//前往翻译按钮
    private ViewGroup mBannerContainer = null;
    /**
     * Set only on the UnifiedBannerView path of onCreate, and read only by onDestroy.
     */
    private UnifiedBannerView mUnifiedBannerView = null;

    private FrameLayout mTTBannerContainer;
    private TTAdNative mTTAdNative;
    /**
     * The one express ad kept from a load; set in onNativeExpressAdLoad and destroyed in
     * onDestroy.
     */
    private TTNativeExpressAd mTTBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_many_translate);

        initView();
        initData();
        // With ads turned off, the screen works with no banner at all and nothing below this point
        // runs.
        if (!Tools.isShowAd()) {
            return;
        }

        //随机展示
        Random rand = new Random();
        // nextInt(6) yields 0 to 5 and only 1 takes the UnifiedBannerView path, so about one
        // launch in six shows that banner; the other five values load the express banner instead.
        if (rand.nextInt(6) == 1){
            //加载banner广告
            final UnifiedBannerView unifiedBannerView = getBanner("YOUR_GDT_BANNER_POS_ID");
            if (unifiedBannerView != null) {
                // Building, attaching and loadAD all happen on the UI thread, and the
                // view is kept for onDestroy. The ByteDance container is cleared so only
                // the GDT banner shows.
                ManyTranslateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUnifiedBannerView = unifiedBannerView;
                        unifiedBannerView.loadAD();
                        mTTBannerContainer.removeAllViews();
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(unifiedBannerView, getUnifiedBannerLayoutParams());
                    }
                });
            }
        } else {
            addTTBannerAd();
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        mBannerContainer = this.findViewById(R.id.adcontent);
        mTTBannerContainer = this.findViewById(R.id.tt_banner_container);

        // Created in initView, before onCreate can reach addTTBannerAd, which uses it to request
        // the express banner.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(ManyTranslateActivity.this);

        //返回
        mBackImageView = this.findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        //翻译自语言
        mFromSpinner = this.findViewById(R.id.from_language_spinner);
        mFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into R.array.language_spinner, so this relies
                // on the spinner listing that array in the same order.
                String[] languageArray = ManyTranslateActivity.this.getResources().getStringArray(R.array.language_spinner);
                String language = languageArray[position];
                //获取真正的类型
                mFromTranslateType = getRealType(language);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //翻译成语言
        mToSpinner = this.findViewById(R.id.to_language_spinner);
        mToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] languageArray = ManyTranslateActivity.this.getResources().getStringArray(R.array.language_spinner);
                String language = languageArray[position];
                //获取真正的类型
                mToTranslateType = getRealType(language);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //待翻译内容
        mTranslateEditText = this.findViewById(R.id.ready_translate_EditText);
        mTranslateEditText.requestFocus();
        //前往翻译
        mGotoTranslateButton = this.findViewById(R.id.goto_translate_Button);
        mGotoTranslateButton.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * 获取真正的语言类型
     * @param language
     */
    private String getRealType(String language){
        // Labels are tested by substring in a fixed order and the first match wins; a label
        // containing "English" gives "en", and a label matching no branch gives "", which onClick
        // then compares like any other code.
        String realType = "";

        if (language.contains("中文")){
            realType = "zh";
        }else if (language.contains("粤语")){
            realType = "yue";
        }else if (language.contains("文言文")){
            realType = "wyw";
        }else if (language.contains("English")){
            realType = "en";
        }else if (language.contains("日本語")){
            realType = "jp";
        }else if (language.contains("한국어")){
            realType = "kor";
        }else if (language.contains("русский")){
            realType = "ru";
        }else if (language.contains("Deutsch")){
            realType = "de";
        }else if (language.contains("Français")){
            realType = "fra";
        }else if (language.contains("ภาษาไทย")){
            realType = "th";
        }else if (language.contains("vie")){
            realType = "vie";
        }
        return realType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back_imageView://返回
                finish();
                break;
            case R.id.goto_translate_Button://前往翻译
                // The text is read only when the button is pressed, so this field always holds the
                // last submitted text rather than tracking edits.
                mTranslateContent = mTranslateEditText.getText().toString();
                if (TextUtils.isEmpty(mTranslateContent)){
                    Toast.makeText(ManyTranslateActivity.this,"输入不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equal codes are refused, and this also catches two labels that both map to "",
                // since "".equals("") is true and shows this same toast.
                if (mFromTranslateType.equals(mToTranslateType)){
                    Toast.makeText(ManyTranslateActivity.this,"请选择不同语言",Toast.LENGTH_SHORT).show();
                    return;
                }
                //前往展示翻译结果
                Intent loadIntent = new Intent(ManyTranslateActivity.this,ApiTranslateResultActivity.class);
                loadIntent.putExtra(Constants.HTML_FROM_LANGUAGE,mFromTranslateType);
                loadIntent.putExtra(Constants.HTML_TO_LANGUAGE,mToTranslateType);
                loadIntent.putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT,mTranslateContent);
                startActivity(loadIntent);
                break;
        }
    }

    /**
     * -------------------------广点通-----------------------
     *
     */
    /**
     * 创建BannerView
     */
    private UnifiedBannerView getBanner(String posId) {
        // Passing this activity as the listener routes every banner event to the callbacks below,
        // which only log and never change the layout.
        UnifiedBannerView adView = new UnifiedBannerView(this,posId, this);
        adView.setRefresh(60);
        return adView;
    }

    /**
     * 按屏幕宽度设置广告宽高
     * @return
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);
        // Width is the full display width and height is that width divided by 6.4 and rounded; a
        // 1080-pixel-wide display gives 1080 / 6.4 = 168.75, so a 1080 x 169 banner.
        return new FrameLayout.LayoutParams(outPoint.x, Math.round(outPoint.x / 6.4F));
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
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

    /**
     * -------------------------今日头条banner-----------------------
     *
     */

    private void addTTBannerAd() {
        //移除已有的ad
        mTTBannerContainer.removeAllViews();

        //创建参数对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID") //广告位ID
                .setSupportDeepLink(true)
                .setAdCount(2) //请求广告数量
                .setExpressViewAcceptedSize(640, 0) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();

        //监听广告事件
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // A failed load clears the container, so no earlier banner view is left behind.
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends here with no banner shown and mTTBannerAd unchanged.
                if (ads == null || ads.size() == 0){
                    return;
                }

                //随机返回一条广告
                int pos = (new Random()).nextInt(ads.size());
                // nextInt(size) picks an index from 0 to size - 1; with two ads returned, index 0
                // or 1 is chosen with equal chance.
                mTTBannerAd = ads.get(pos);
                // The ads not picked are destroyed at once.
                for (TTNativeExpressAd ad : ads) {
                    if (ad != mTTBannerAd) {
                        ad.destroy();
                    }
                }

                // Listeners are bound before render() so the render, dislike and download
                // callbacks are in place when results come back; the view is added to the screen
                // only in onRenderSuccess.
                bindBannerAdListener(mTTBannerAd);
                mTTBannerAd.render();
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
                // Clearing first means a later successful render replaces the old view instead of
                // stacking beside it.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        //dislike设置
        bindDislikeBannerAd(ad, false);
        //交互类型为下载类型(4)时，设置下载监听以捕获下载的状态
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }


            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                Log.i(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                Log.i(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");
            }
        });
    }

    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        // bindBannerAdListener always passes false, so only the default dislike path below runs
        // from this class; the custom path needs the ad's filter words and returns without a
        // dialog when there are none.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(ManyTranslateActivity.this, words);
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
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(ManyTranslateActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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
        // At most one of the two banner fields is set, since onCreate takes only one ad path, and
        // both stay null when ads are off or a load never returns; the null checks cover each of
        // these cases.
        if (mTTBannerAd != null) {
            //释放资源
            mTTBannerAd.destroy();
        }
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.destroy();
        }
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        System.gc();
    }

}
