/*
 * Settings screen for the speech voice: the user picks one of three speakers and adjusts volume,
 * speed and pitch, and each choice is stored through GlobalInfo as a string. onCreate binds the
 * views and listeners, preselects the stored speaker and may request a banner ad, and onResume
 * then reloads every stored value into the controls. Each slider value is written as soon as the
 * user releases the slider, while the speaker is written only when the save label is tapped. The
 * banner flow runs addTTBannerAd, then bindBannerAdListener and bindDislikeBannerAd on the chosen
 * ad, and onDestroy releases that ad.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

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

import java.util.List;
import java.util.Random;

public class SettingActivity extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener
{
    private static final String TAG = "SettingActivity";

    private ImageView mBackImageView = null;
    private TextView mSaveTextView = null;
    private RadioButton mManRadioButton = null;
    private RadioButton mWomanRadioButton = null;
    private RadioButton mChildRadioButton = null;
    private SeekBar mVolumeSeekBar = null;
    private TextView mVolumeTextView = null;
    private SeekBar mSpeedSeekBar = null;
    private TextView mSpeedTextView = null;
    private SeekBar mPitchSeekBar = null;
    private TextView mPitchTextView = null;
    /**
     * Holds the rendered banner view; it is emptied before each request, on a load error, after a
     * dislike choice and before a newly rendered view is added.
     */
    private FrameLayout mTTBannerContainer = null;
    /**
     * Created in initView from the shared ad manager; addTTBannerAd relies on it already being
     * set.
     */
    private TTAdNative mTTAdNative = null;
    /**
     * The one banner ad kept from the last successful load; it stays null until then and is
     * destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTBannerAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);

        // initView must run first, since initData and addTTBannerAd use the views and the ad
        // loader it assigns.
        initView();
        initData();

        // The banner is requested only when Tools.isShowAd returns true; otherwise the container
        // stays as the layout defines it.
        if(Tools.isShowAd())
        {
            addTTBannerAd();
        }
    }

    /**
     * Looks up every control in activity_setting and registers this activity as the click listener
     * for back and save and as the change listener for the three sliders. It then creates the ad
     * loader.
     */
    private void initView()
    {
        mBackImageView = (ImageView)findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mSaveTextView = (TextView)findViewById(R.id.save_tv);
        mSaveTextView.setOnClickListener(this);
        mManRadioButton = (RadioButton)findViewById(R.id.male_rb);
        mWomanRadioButton = (RadioButton)findViewById(R.id.famale_rb);
        mChildRadioButton = (RadioButton)findViewById(R.id.child_rb);
        mVolumeSeekBar = (SeekBar)findViewById(R.id.Volume_SeekBar_Small);
        mVolumeSeekBar.setOnSeekBarChangeListener(this);
        mVolumeTextView = (TextView)findViewById(R.id.volume_tv);
        mSpeedSeekBar = (SeekBar)findViewById(R.id.Speed_SeekBar_Small);
        mSpeedSeekBar.setOnSeekBarChangeListener(this);
        mSpeedTextView = (TextView)findViewById(R.id.speed_tv);
        mPitchSeekBar = (SeekBar) findViewById(R.id.Pitch_SeekBar_Small);
        mPitchSeekBar.setOnSeekBarChangeListener(this);
        mPitchTextView = (TextView)findViewById(R.id.pitch_tv);
        mTTBannerContainer = (FrameLayout) this.findViewById(R.id.tt_banner_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    /**
     * Checks the radio button that matches the stored speaker code: "0" selects woman, "1" man and
     * "4" child. Any other code leaves the buttons as the layout set them, and onResume repeats
     * the same mapping.
     */
    private void initData()
    {
        if("0".equals(GlobalInfo.getSpeaker(SettingActivity.this)))
        {
            mWomanRadioButton.setChecked(true);
        }else if("1".equals(GlobalInfo.getSpeaker(SettingActivity.this)))
        {
            mManRadioButton.setChecked(true);
        }else if("4".equals(GlobalInfo.getSpeaker(SettingActivity.this)))
        {
            mChildRadioButton.setChecked(true);
        }
    }
    /**
     * 恢复之前的状态
     */
    @Override
    protected void onResume() {
        // Runs each time the screen is resumed, including right after onCreate, so the controls
        // always show the stored values.
        super.onResume();

        // Unlike initData, this code calls equals on the stored value itself, so getSpeaker must
        // not return null here.
        String speaker = GlobalInfo.getSpeaker(this);
        if (speaker.equals("1")) {
            mManRadioButton.setChecked(true);
        } else if (speaker.equals("0")) {
            mWomanRadioButton.setChecked(true);
        } else if (speaker.equals("4")) {
            mChildRadioButton.setChecked(true);
        }

        // The stored volume, speed and pitch must be integer strings, or Integer.valueOf throws
        // NumberFormatException. For example, a stored "50" moves the slider to 50 and shows the
        // volume label, two spaces and 50.
        String volume = GlobalInfo.getSpeakerVolume(this);
        mVolumeSeekBar.setProgress(Integer.valueOf(volume));
        mVolumeTextView.setText(getResources().getString(R.string.volume) + "  " + volume);

        String speed = GlobalInfo.getSpeakerSpeed(this);
        mSpeedSeekBar.setProgress(Integer.valueOf(speed));
        mSpeedTextView.setText(getResources().getString(R.string.speed) + "  " + speed);

        String pitch= GlobalInfo.getSpeakerPitch(this);
        mPitchSeekBar.setProgress(Integer.valueOf(pitch));
        mPitchTextView.setText(getResources().getString(R.string.pitch) + "  " + pitch);
    }

    /**
     * Back closes the screen without writing the speaker choice; save writes the checked speaker
     * and then closes.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.go_back_imageView:
            {
                finish();
                break;
            }
            case R.id.save_tv:
            {
                // Mirrors the mapping used when reading: man is "1", woman "0" and child "4". When
                // no button is checked, nothing is written.
                if(mManRadioButton.isChecked())
                {
                    GlobalInfo.setSpeaker(SettingActivity.this,"1");
                }else if(mWomanRadioButton.isChecked())
                {
                    GlobalInfo.setSpeaker(SettingActivity.this,"0");
                }else if(mChildRadioButton.isChecked())
                {
                    GlobalInfo.setSpeaker(SettingActivity.this,"4");
                }
                // finish runs whether or not a speaker was stored.
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only refreshes the label text while a slider moves, whether the user drags it or setProgress
     * in onResume changes it; the value is saved later, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        switch (seekBar.getId())
        {
            case R.id.Volume_SeekBar_Small:
                mVolumeTextView.setText(getResources().getString(R.string.volume) + "  " + progress);
                break;
            case R.id.Speed_SeekBar_Small:
                mSpeedTextView.setText(getResources().getString(R.string.speed) + "  " + progress);
                break;
            case R.id.Pitch_SeekBar_Small:
                mPitchTextView.setText(getResources().getString(R.string.pitch) + "  " + progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * Saves the slider position as a decimal string once the user releases it, so volume, speed
     * and pitch are stored even when the screen is left with back instead of save. For example,
     * releasing the speed slider at 7 stores "7".
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        switch (seekBar.getId())
        {
            case R.id.Volume_SeekBar_Small:
                GlobalInfo.setSpeakerVolume(this,seekBar.getProgress()+"");
                break;
            case R.id.Speed_SeekBar_Small:
                GlobalInfo.setSpeakerSpeed(this, seekBar.getProgress() + "");
                break;
            case R.id.Pitch_SeekBar_Small:
                GlobalInfo.setSpeakerPitch(this, seekBar.getProgress() + "");
                break;
        }
    }

    /**
     * 加载Banner广告
     */
    private void addTTBannerAd()
    {
        // Clears any earlier banner, then asks for up to three ads 640 px wide. The request is
        // asynchronous, so the listener below runs later on its own.
        mTTBannerContainer.removeAllViews();
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID")
                // 1.支持DeepLink跳转
                .setSupportDeepLink(true)
                .setAdCount(3)
                // 模板广告宽高，高传0
                .setExpressViewAcceptedSize(640, 0)
                // 2.设置支持的图片宽高（单位px）
                .setImageAcceptedSize(640, 320)
                .build();

        // 3.请求广告，调用Banner广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                // On failure the error code and message are logged and the container is emptied,
                // so no stale banner stays on screen.
                Log.e(TAG, "load error : " + code + ", " + message);
                //错误
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
            {
                // A null or empty result is ignored, and mTTBannerAd keeps whatever it held
                // before.
                if(ads == null || ads.size() == 0)
                {
                    return;
                }
                // 4.广告加载成功后随机取一个广告进行展示
                int index = new Random().nextInt(ads.size());
                // nextInt(size) gives an index from 0 to size-1, e.g. 3 ads yield 0, 1 or 2. Only
                // the chosen ad is kept, for onDestroy to destroy.
                mTTBannerAd = ads.get(index);
                // The ads not picked are destroyed at once.
                for (TTNativeExpressAd ad : ads)
                {
                    // This compares references, so only the very object chosen above escapes
                    // destruction.
                    if (ad != mTTBannerAd)
                    {
                        ad.destroy();
                    }
                }

                // 5.给广告设置监听器
                bindBannerAdListener(mTTBannerAd);

                //6.渲染广告
                mTTBannerAd.render();
            }
        });
    }

    /**
     * 绑定Banner Ad监听与dislike
     * @param ad  获取到的广告信息
     */
    private void bindBannerAdListener(TTNativeExpressAd ad)
    {
        // 1. 设置广告事件监听
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener()
        {
            @Override
            public void onAdClicked(View view, int type)
            {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type)
            {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code)
            {
                // A render failure is only logged; the container keeps whatever it already holds.
                Log.e("ExpressView","render fail ");
            }

            // The ad view is attached only after rendering succeeds, and the container is cleared
            // first so that at most one banner view is shown.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView","render suc ");
                Log.i(TAG, "渲染成功");
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);

            }
        });
        // 2.绑定dislike
        bindDislikeBannerAd(ad,false);
        // 3.仅下载类广告设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD)
        {
            // Ads of any other interaction type return here, so the download listener is attached
            // only to ads whose type is INTERACTION_TYPE_DOWNLOAD.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener()
        {
            @Override
            public void onIdle()
            {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
            {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
            {
                Log.i(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
            {
                Log.i(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName)
            {
                Log.i(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName)
            {
                Log.i(TAG, "点击安装");
            }
        });
    }

    /**
     * 绑定BannerAd dislike
     * @param ad 广告
     * @param customizeItem 是否使用自定义dislike弹窗
     */
    private void bindDislikeBannerAd(final TTNativeExpressAd ad, final boolean customizeItem) {
        // With customizeItem true, the ad's filter words fill a DislikeDialog; with false, the
        // SDK's own dislike popup is used. The only call in this class passes false.
        if (customizeItem) {
            //1.业务方自己的dislike作处理
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words there is nothing to offer, so no dislike handling is bound at
            // all.
            if (words == null || words.isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            // Returns so that the default callback below does not replace the custom dialog.
            return;
        }
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(SettingActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onRefuse() {

            }

            @Override
            public void onSelected(int position, String value) {
                // Choosing a reason removes the banner view but does not destroy the ad; onDestroy
                // still does that.
                Log.i(TAG, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                // Cancelling leaves the banner on screen.
                Log.i(TAG, "点击取消");
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only the kept ad needs destroying here, because the others were destroyed when the ads
        // loaded.
        if(mTTBannerAd != null)
        {
            mTTBannerAd.destroy();
        }
        // System.gc only asks the runtime to collect garbage; it may do nothing.
        System.gc();
    }
}
