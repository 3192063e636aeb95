/*
 * Screen where the user earns points or pays for membership. onResume reads the stored points,
 * rebuilds all three banners, and grants membership once points exceed 3000. This activity is the
 * listener for both the banners and the interstitial, so each onADClicked from any of them adds 10
 * points. The pay button fetches AliPayInfo records and signs an order with the first record's
 * key. The payment then runs on a worker thread, which stores a message in mTips and posts arg1
 * 1000 to MyHandler, and MyHandler shows that message as a toast on the main thread.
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
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alipay.sdk.app.PayTask;
import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.model.AliPayInfo;
import com.bralera.voicetranslate.tools.OrderInfoUtil2_0;
import com.bralera.voicetranslate.tools.PayResult;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EarnPointsActivity extends Activity implements View.OnClickListener, UnifiedBannerADListener, UnifiedInterstitialADListener {

    private static final String TAG = "EarnPointsActivity";
    private ImageView mBackImageView = null;
    private Button mGotoPayButton = null;
    /**
     * Written by the payment thread just before it posts message 1000; MyHandler reads it to build
     * the toast.
     */
    private String mTips = "";
    private MyHandler mMyHandler = null;
    private TextView mPointsTextView = null;
    /**
     * Loaded from GlobalInfo in onResume and kept in step with it by onADClicked.
     */
    private int mCurrentPoint = 0;
    private Button mKaiPingAdBtn = null;
    private Button mChaPingAdBtn = null;
    private ViewGroup mBanner1Container = null;
    private UnifiedBannerView mUnifiedBanner1View = null;
    private ViewGroup mBanner2Container = null;
    private UnifiedBannerView mUnifiedBanner2View = null;
    private ViewGroup mBanner3Container = null;
    private UnifiedBannerView mUnifiedBanner3View = null;
    private UnifiedInterstitialAD mUnifiedInterstitialAD = null;
    /**
     * Set by getIAD and cleared by the first onADReceive after it, so a new interstitial is shown
     * once.
     */
    private boolean mShowIAD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_earn_points);

        initView();
        initData();
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mGotoPayButton = findViewById(R.id.goto_pay_button);
        mGotoPayButton.setOnClickListener(this);

        mPointsTextView = findViewById(R.id.points_textView);

        mKaiPingAdBtn = findViewById(R.id.kaiping_ad_btn);
        mKaiPingAdBtn.setOnClickListener(this);

        mChaPingAdBtn = findViewById(R.id.chaping_ad_btn);
        mChaPingAdBtn.setOnClickListener(this);


        mBanner1Container = findViewById(R.id.adcontent1);
        mBanner2Container = findViewById(R.id.adcontent2);
        mBanner3Container = findViewById(R.id.adcontent3);
    }

    private void initData() {
        
        // Created on the main thread, so the payment thread's messages are handled and toasted
        // there.
        mMyHandler = new MyHandler();
        
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.go_back_imageView:
                EarnPointsActivity.this.finish();
                break;
            case R.id.goto_pay_button:
                gotoPay();
                break;
            case R.id.kaiping_ad_btn:
                Intent intent = new Intent(EarnPointsActivity.this, KaiPingAdActivity.class);
                startActivity(intent);
                break;
            case R.id.chaping_ad_btn:
                // getIAD first discards any earlier interstitial; the ad is shown later from
                // onADReceive.
                getIAD().loadAD();
                break;
        }
    }

    private void gotoPay() {

        // 查询支付信息
        BmobQuery<AliPayInfo> query = new BmobQuery<AliPayInfo>();
        // The query runs asynchronously, and done receives either the records or an error.
        query.findObjects(new FindListener<AliPayInfo>() {
            @Override
            public void done(List<AliPayInfo> list, BmobException e) {
                if (e == null) {

                    // With an empty list, nothing happens and no tip is shown.
                    if (list.size() > 0) {
                        // Only the first record's key is used.
                        String RSA_PRIVATE = list.get(0).getRSA_PRIVATE();

                        // The same flag goes to both building and signing, so the parameters and
                        // the signature use the same signing scheme.
                        boolean rsa2 = true;
                        // 调用支付宝的加密
                        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", rsa2);
                        final String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                        final String sign = OrderInfoUtil2_0.getSign(params, RSA_PRIVATE, rsa2);

                        // The signed order string is the parameter string and the signature joined
                        // by a single "&".
                        final String orderInfo = orderParam + "&" + sign;

                        // payV2 blocks until the payment finishes, so it runs off the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask pay = new PayTask(EarnPointsActivity.this);
                                boolean isShowLoading = true;
                                // 调用支付接口，获取支付结果
                                Map<String, String> resMap = pay.payV2(orderInfo, isShowLoading);
                                Log.i(TAG, resMap.toString());
                                PayResult payResult = new PayResult(resMap);

                                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                                String resultStatus = payResult.getResultStatus();

                                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    // The member flag is persisted now, and the tip tells the user
                                    // it takes effect after a restart.
                                    GlobalInfo.setIsMember(EarnPointsActivity.this, true);
                                    mTips = "支付成功，重启APP后生效";
                                    Message message = new Message();
                                    message.arg1 = 1000;
                                    mMyHandler.sendMessage(message);
                                } else {
                                    Log.i(TAG, "支付失败");
                                    mTips = "支付失败";
                                    Message message = new Message();
                                    message.arg1 = 1000;
                                    mMyHandler.sendMessage(message);
                                }
                            }
                        }).start();
                    }

                } else {
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume, so points changed on other screens are shown.
        mCurrentPoint = GlobalInfo.getCurrentPoints(EarnPointsActivity.this);

        mPointsTextView.setText("当前积分：" + mCurrentPoint + " 分");

        // Each resume destroys and replaces all three banners before loading them.
        getBanner1().loadAD();
        getBanner2().loadAD();
        getBanner3().loadAD();

        // For example, 3001 points promotes a non-member and 3000 does not; an existing member is
        // left alone.
        if (GlobalInfo.getIsMember(EarnPointsActivity.this) == false && mCurrentPoint > 3000) {
            //VIP会员
            GlobalInfo.setIsMember(EarnPointsActivity.this, true);
            Toast.makeText(EarnPointsActivity.this, "已自动升级为VIP会员，重启APP后生效", Toast.LENGTH_SHORT).show();
        }
    }

    private UnifiedInterstitialAD getIAD() {

        // The previous interstitial is closed and destroyed, so at most one exists.
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }

        mUnifiedInterstitialAD = new UnifiedInterstitialAD(this,
                "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID", this);
        mShowIAD = true;
        return mUnifiedInterstitialAD;
    }

    private UnifiedBannerView getBanner1() {

        // The old view is removed and destroyed first, so each container holds only one banner.
        if (mUnifiedBanner1View != null) {
            mBanner1Container.removeView(mUnifiedBanner1View);
            mUnifiedBanner1View.destroy();
        }

        this.mUnifiedBanner1View = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID", this);
        // 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭自动刷新，否则将导致曝光率过低。
        // 并且应该自行处理：当banner广告区域出现在屏幕后，再手动loadAD。
        this.mUnifiedBanner1View.setRefresh(60);
        mBanner1Container.addView(mUnifiedBanner1View, getUnifiedBannerLayoutParams());
        return mUnifiedBanner1View;
    }

    private UnifiedBannerView getBanner2() {

        if (mUnifiedBanner2View != null) {
            mBanner2Container.removeView(mUnifiedBanner2View);
            mUnifiedBanner2View.destroy();
        }

        this.mUnifiedBanner2View = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID", this);
        // 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭自动刷新，否则将导致曝光率过低。
        // 并且应该自行处理：当banner广告区域出现在屏幕后，再手动loadAD。
        this.mUnifiedBanner2View.setRefresh(60);
        mBanner2Container.addView(mUnifiedBanner2View, getUnifiedBannerLayoutParams());
        return mUnifiedBanner2View;
    }

    private UnifiedBannerView getBanner3() {

        if (mUnifiedBanner3View != null) {
            mBanner3Container.removeView(mUnifiedBanner3View);
            mUnifiedBanner3View.destroy();
        }

        this.mUnifiedBanner3View = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID", this);
        // 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭自动刷新，否则将导致曝光率过低。
        // 并且应该自行处理：当banner广告区域出现在屏幕后，再手动loadAD。
        this.mUnifiedBanner3View.setRefresh(60);
        mBanner3Container.addView(mUnifiedBanner3View, getUnifiedBannerLayoutParams());
        return mUnifiedBanner3View;
    }

    /**
     * Full screen width with height width/6.4 rounded; for example, width 1080 gives 168.75,
     * rounded to 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        // No ad only logs the code and reason; points and the display are unchanged.
        Log.e(TAG, String.format(Locale.getDefault(), "无广告, 代码: %d, 原因: %s",
                adError.getErrorCode(),
                adError.getErrorMsg()));
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");

        // Banners share this callback, so a new interstitial is shown once, not on each banner load.
        if (mUnifiedInterstitialAD != null && mShowIAD) {
            mShowIAD = false;
            mUnifiedInterstitialAD.show();
        }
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

        // Ten points per click, added to the cached count and saved through GlobalInfo before the
        // label is updated.
        int point = mCurrentPoint +10;
        GlobalInfo.setCurrentPoints(EarnPointsActivity.this, point);
        mCurrentPoint = point;
        mPointsTextView.setText("当前积分：" + point + " 分");

        Toast.makeText(EarnPointsActivity.this, "获得10积分！", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onADOpened() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onVideoCached() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each container is emptied before its banner is destroyed and its field cleared.
        if (mBanner1Container != null) {
            mBanner1Container.removeAllViews();

            if (mUnifiedBanner1View != null) {
                mUnifiedBanner1View.destroy();
                mUnifiedBanner1View = null;
            }
        }

        if (mBanner2Container != null) {
            mBanner2Container.removeAllViews();

            if (mUnifiedBanner2View != null) {
                mUnifiedBanner2View.destroy();
                mUnifiedBanner2View = null;
            }
        }

        if (mBanner3Container != null) {
            mBanner3Container.removeAllViews();

            if (mUnifiedBanner3View != null) {
                mUnifiedBanner3View.destroy();
                mUnifiedBanner3View = null;
            }
        }

        // The interstitial is closed before it is destroyed, as in getIAD.
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
    }

    private class MyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1000:
                    // Shows the tip that the payment thread set for this message.
                    Toast.makeText(EarnPointsActivity.this, mTips, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
