/*
 * Records speech through a speech-recognition EventManager, shows the recognized text as it
 * arrives, and lets a logged-in user save it as a UserTranslateRecord, while one of two banner ad
 * types is chosen at random to fill the layout. onCreate binds the views, then checks the
 * microphone permission. The engine is created and this activity registered as its listener only
 * when that permission is already held, is granted later, or the device is below Android M; until
 * then the start and stop buttons do nothing. Recognition events arrive in onEvent, which keeps
 * finished sentences in mResultSB and the live partial in mResultsRecognition. onDestroy cancels
 * recognition, unregisters the listener and destroys whichever banner was kept.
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

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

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
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.model.UserTranslateRecord;
import com.bralera.voicetranslate.tools.LoadProgress;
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

/**
 * Implements three callback interfaces, so this one object receives view clicks, speech engine
 * events and unified banner callbacks.
 */
public class RecognitionActivity extends Activity implements View.OnClickListener, EventListener, UnifiedBannerADListener {

    private static final String TAG = "RecognitionActivity";
    private ImageView mBackImageView = null;     //返回键
    private TextView mSettingTextView = null;   //设置
    private Button mStartRecogneBtn = null;     //开始按钮
    private Button mStopRecogneBtn = null;      //停止按钮
    private Button mSaveButton = null;          //保存按钮
    //语音识别对象
    private EventManager mEventManager = null;
    //识别结果
    private StringBuilder mResultSB = new StringBuilder();
    /**
     * Holds only the sentence currently being recognized; every asr.partial replaces it, and a
     * final_result moves it into mResultSB and empties it.
     */
    private String mResultsRecognition = "";
    private TextView mResultsRecogneTextView = null;   //识别结果
    //录音标识
    private ImageView mStatusImageView = null;           //录音状态
    /**
     * Taken from the status image's background in initView; it is started with recognition and
     * stopped on cancel, save and destroy.
     */
    private AnimationDrawable mAnimationDrawable = null;
    /**
     * Kept in a field so the permission dialog's own button listeners can dismiss it.
     */
    private Dialog mTipsDialog = null;  //消息Dialog
    private Dialog mLoadProgressDialog = null;  //等待过程
    //穿山甲
    private TTAdNative mTTAdNative;
    private ViewGroup mBannerContainer = null; //广点通广告
    /**
     * Assigned only when the one-in-six draw in onCreate picks this banner, so it stays null
     * otherwise and onDestroy checks for that.
     */
    private UnifiedBannerView mUnifiedBannerView = null;
    private FrameLayout mTTBannerContainer; //穿山甲广告
    /**
     * The single express banner chosen in onNativeExpressAdLoad; the other loaded ads are
     * destroyed there, and this one is destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because the ad code below uses the two containers and
        // mTTAdNative that it sets, and onClick relies on the status image and its animation.
        setContentView(R.layout.activity_recognition);
        initView();
        initData();
        if(Tools.isShowAd()){
            // nextInt(6) gives 0 to 5, so the unified banner is chosen only for 1, about one time
            // in six, and the express banner for the other five values.
            int i = new Random().nextInt(6);
            if(i==1){
                //广点通
                // The banner object is built, loaded and added to the layout on the UI
                // thread, because views may only be changed there. It is kept for
                // onDestroy.
                final UnifiedBannerView banner = getBanner("YOUR_GDT_BANNER_POS_ID");
                if(banner!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mUnifiedBannerView = banner;
                            banner.loadAD();
                            // Both containers are cleared, so at most one banner is on screen.
                            mTTBannerContainer.removeAllViews();
                            mBannerContainer.removeAllViews();
                            mBannerContainer.addView(banner, getUnifiedBannerLayoutParams());
                        }
                    });
                }
            }else{
                addTTBannerAd();
            }
        }
    }

    private void initView(){
        mBannerContainer = (ViewGroup)this.findViewById(R.id.adcontent); //广点通广告
        mTTBannerContainer = (FrameLayout) findViewById(R.id.tt_banner_container); //穿山甲广告
        // Created here because addTTBannerAd, called later in onCreate, loads through it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);//穿山甲广告
        //加载等待Dialog
        mLoadProgressDialog = LoadProgress.createDialog(this,"为您处理中...");
        //返回
        mBackImageView = (ImageView)findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mSettingTextView = (TextView)findViewById(R.id.setting_tv);
        mSettingTextView.setOnClickListener(this);
        mStartRecogneBtn = (Button)findViewById(R.id.start_recogne_btn);
        mStartRecogneBtn.setOnClickListener(this);
        mStopRecogneBtn = (Button)findViewById(R.id.stop_recogne_btn);
        mStopRecogneBtn.setOnClickListener(this);
        mSaveButton = (Button)findViewById(R.id.save_btn);
        mSaveButton.setOnClickListener(this);
        //识别结果
        mResultsRecogneTextView = (TextView) findViewById(R.id.result_tv);
        //录音图标
        mStatusImageView = (ImageView) findViewById(R.id.status_iv);
        // The recording indicator stays hidden until asr.start is sent.
        mStatusImageView.setVisibility(View.GONE);
        // The cast needs status_iv's background to be an AnimationDrawable; any other drawable
        // makes it throw ClassCastException.
        mAnimationDrawable = (AnimationDrawable) mStatusImageView.getBackground();
    }

    private void initData(){
        // The speech engine is created only inside this check or in the permission result
        // callback.
        checkAndRequestPermission();
    }

    @Override
    public void onClick(View view) {
        JSONObject jsonObject;
        switch (view.getId()){
            case R.id.go_back_imageView:    //返回键
                this.finish();
                break;
            case R.id.save_btn:     //保存
                gotoSave();
                break;
            case R.id.setting_tv:   //设置
                startActivity(new Intent(this,RecogneSettingActivity.class));
                break;
            case R.id.start_recogne_btn:
                // The pid is read from GlobalInfo on every start, so a language changed in
                // RecogneSettingActivity takes effect at the next start.
                jsonObject = new JSONObject();
                try {
                    //设置语言
                    jsonObject.put("pid", GlobalInfo.getLanguage(this));
                    jsonObject.put("accept-audio-volume",false);
                    //长语音
                    jsonObject.put("vad.endpoint-timeout",0);
                } catch (JSONException e) {
                    // If a put fails, the start is still sent with whatever keys were added before
                    // it.
                    e.printStackTrace();
                }

                // With no engine, because the permission is missing, the button does nothing and
                // the earlier text stays on screen.
                if(mEventManager!=null){
                    mEventManager.send("asr.start", jsonObject.toString(), null, 0, 0);
                    // Both buffers are reset so the new session does not append to the last one;
                    // the TextView keeps the old text until the first partial overwrites it.
                    mResultSB = new StringBuilder();
                    mResultsRecognition = "";
                    //录音状态
                    mStatusImageView.setVisibility(View.VISIBLE);
                    mAnimationDrawable.start();
                }
                break;
            case R.id.stop_recogne_btn:
                if(mEventManager!=null){
                    // Cancelling leaves mResultSB and the TextView as they are, so the text on
                    // screen can still be saved afterwards.
                    mEventManager.send("asr.cancel","",null, 0,0);
                    //录音状态
                    mAnimationDrawable.stop();
                    mStatusImageView.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void gotoSave(){
        // Saving needs a stored user name; without one the user is sent to LoginActivity and
        // nothing is saved.
        if(TextUtils.isEmpty(GlobalInfo.getUserName(this))){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this,LoginActivity.class));
        }else{
            // The saved text is what the TextView shows, which includes a partial not yet
            // committed to mResultSB.
            String content = mResultsRecogneTextView.getText().toString();
            if(TextUtils.isEmpty(content)){
                Toast.makeText(this,"保存内容不能为空",Toast.LENGTH_SHORT).show();
            }else{
                //停止录音
                if(mEventManager!=null){
                    // Recognition is cancelled first so no further partials change the text while
                    // the save runs.
                    mEventManager.send("asr.cancel","",null, 0,0);
                    //录音状态
                    mAnimationDrawable.stop();
                    mStatusImageView.setVisibility(View.GONE);
                }
                //加载等待
                if(mLoadProgressDialog!=null){
                    mLoadProgressDialog.show();
                }
                final UserTranslateRecord record = new UserTranslateRecord();
                record.setWxUserNick(GlobalInfo.getUserName(this));
                record.setResultContent("识别记录："+content);
                // The save is asynchronous; done runs later with a null exception on success, and
                // in both outcomes the progress dialog is dismissed.
                record.save(new SaveListener<String>() {
                    @Override
                    public void done(String objectId, BmobException e) {
                        if(e==null){
                            Toast.makeText(RecognitionActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                        }else{
                            Log.e(TAG,"失败："+e.getMessage()+","+e.getErrorCode());
                            Toast.makeText(RecognitionActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                        }
                        // isShowing keeps dismiss from running when the dialog was never shown or
                        // is already closed.
                        if(mLoadProgressDialog!=null && mLoadProgressDialog.isShowing()){
                            mLoadProgressDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Events are matched by name; any other event the engine sends falls through all branches
        // and is ignored.
        if (name.equals("asr.ready")){
            //引擎就绪，可以开始说话
            Toast.makeText(this,"开始讲话",Toast.LENGTH_SHORT).show();
            Log.i(TAG,"可以开始讲话");
            Log.i(TAG,"onEvent():: name is "+name+", params is "+params+", offset is "+offset+", length is "+length);
        }else if(name.equals("asr.finish")){
            //识别结束
            if(!TextUtils.isEmpty(params)){
                Log.i(TAG,"讲话结束");
                Log.i(TAG,"onEvent():: name is "+name+", params is "+params+", offset is "+offset+", length is "+length);
                // A sentence's last partial not yet committed by its final_result is committed here.
                // A partial still pending when recognition is cancelled is never added to the buffer.
                mResultSB.append(mResultsRecognition);
            }
        }else if(name.equals("asr.partial")){
            //识别结果
            if(!TextUtils.isEmpty(params)){
                Log.i(TAG,"onEvent():: name is "+name+", params is "+params+", offset is "+offset+", length is "+length);
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // The array is read as a string and its brackets and quotes are stripped:
                    // ["你好"] becomes 你好, and two candidates ["a","b"] become a,b.
                    mResultsRecognition = jsonObject.optString("results_recognition","").replace("[","").replace("]","").replace("\"","");
                    // The text shown is the finished sentences plus the current partial. Each
                    // partial replaces mResultsRecognition, so the live sentence is rewritten on
                    // every event instead of growing, until its final_result commits it.
                    mResultsRecogneTextView.setText(mResultSB+mResultsRecognition);
                    // Once the engine marks a result final, the sentence moves into mResultSB and
                    // the partial is cleared, so a later asr.finish appends an empty string for
                    // it.
                    if("final_result".equals(jsonObject.optString("result_type"))){
                        mResultSB.append(mResultsRecognition);
                        mResultsRecognition = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void checkAndRequestPermission() {
        // 需申请的语音识别权限
        final List<String> lackedPermission = new ArrayList<String>();
        // From Android M microphone access is granted at runtime; below that the engine is created
        // directly in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.RECORD_AUDIO);
            }

            // Only RECORD_AUDIO is ever added, so the list holds zero or one entry.
            if (lackedPermission.size() > 0) {
                //消息对话框
                mTipsDialog = MessageDialog.show(this,"使用语音识别功能，需要您的麦克风权限，是否开启？"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only closes the dialog; mEventManager stays null, so
                                // recognition stays off for the life of this activity.
                                if(mTipsDialog!=null){
                                    mTipsDialog.dismiss();
                                }
                            }
                        },R.string.cancel,new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirm closes the dialog and then asks the system; the answer
                                // arrives in onRequestPermissionsResult under request code 1024.
                                if(mTipsDialog!=null){
                                    mTipsDialog.dismiss();
                                }
                                //去请求权限
                                gotoRequest(lackedPermission);
                            }
                        }, R.string.sure);
            } else {
                //语音识别对象初始化
                mEventManager = EventManagerFactory.create(this, "asr");
                // Registering routes every recognition event to onEvent; onDestroy unregisters it.
                mEventManager.registerListener(this); //  EventListener 中 onEvent方法
            }
        }else {         //语音识别对象初始化
            mEventManager = EventManagerFactory.create(this, "asr");
            mEventManager.registerListener(this); //  EventListener 中 onEvent方法
        }
    }

    private void gotoRequest(List<String> lackedPermission){
        // The list is copied into an array of the same size, the form requestPermissions takes.
        String[] permissions = new String[lackedPermission.size()];
        lackedPermission.toArray(permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 1024 is the request code that onRequestPermissionsResult checks; the two values must
            // stay equal.
            requestPermissions(permissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode == 1024) {
            // The engine is created the same way as in checkAndRequestPermission, but only when
            // every requested permission was granted.
            if (hasAllPermissionsGranted(grantResults)) {
                //语音识别对象初始化
                mEventManager = EventManagerFactory.create(this, "asr");
                mEventManager.registerListener(this); //  EventListener 中 onEvent方法
            } else {
                Toast.makeText(this,"使用该功能缺少必要的权限！请点击\"权限\"，打开所需要的权限。",Toast.LENGTH_LONG).show();
                //用户拒绝，然后引导用户自行打开权限设置
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // On denial the app's system details screen is opened so the user can grant the
                // microphone there; the engine stays null.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // A single denial returns false; an empty array has no denials and returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }





    //广点通相关
    private UnifiedBannerView getBanner(String posId) {
        // This activity is passed as the listener, so the UnifiedBannerADListener methods below
        // receive this banner's events.
        UnifiedBannerView banner = new UnifiedBannerView(this, posId, this);
        banner.setRefresh(60);
        return banner;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Width is the full screen width and height is width divided by 6.4, rounded: a 1080 px
        // wide screen gives 168.75, so 169 px.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4F));
    }

    /**
     * “联盟广告横幅广告”接口广告加载失败代理回调
     * 广点通banner广告回调
     *
     * @param adError
     */
    @Override
    public void onNoAD(AdError adError) {
        // A failed load only logs; the container stays empty and the express banner is not tried
        // instead.
        Log.e(TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * 联盟广告横幅广告接口广告加载成功代理回调
     */
    @Override
    public void onADReceive() {
        Log.i(TAG,"onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG,"onADExposure");
    }

    /**
     * 联盟广告横幅广告”接口广告被用户关闭代理回调
     */
    @Override
    public void onADClosed() {
        Log.i(TAG,"onADClosed");
    }

    /**
     * 联盟广告横幅广告”接口广告被点击时的回调
     */
    @Override
    public void onADClicked() {
        Log.i(TAG,"onADClicked");
    }

    /**
     * 从SDK向第三方应用出口时的回调
     */
    @Override
    public void onADLeftApplication() {
        Log.i(TAG,"onADLeftApplication");
    }

    /**
     * 成功打开广告产生覆层前的回调
     */
    @Override
    public void onADOpenOverlay() {
        Log.i(TAG,"onADOpenOverlay");
    }

    /**
     * 联盟广告横幅广告”接口广告浮层关闭时的回调
     * 用户点击关闭广告的浮层时的回调
     */
    @Override
    public void onADCloseOverlay() {
        Log.i(TAG,"onADCloseOverlay");
    }




    //穿山甲广告相关
    /**
     * 添加banner广告到容器
     * 穿山甲banner广告加载加载
     */
    private void addTTBannerAd() {
        // Cleared before the request so a banner from an earlier load is not left showing.
        mTTBannerContainer.removeAllViews();
        // Two ads are asked for; onNativeExpressAdLoad keeps one of those returned, picked at
        // random.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // On a load error the container is emptied and mTTBannerAd keeps its previous
                // value.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no ads nothing is shown and mTTBannerAd is not set.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // With two ads, nextInt(2) gives index 0 or 1 with equal chance; with a single ad
                // it is always 0.
                int i = new Random().nextInt(ads.size());
                mTTBannerAd = ads.get(i);
                // The ads not picked are destroyed at once.
                for (TTNativeExpressAd ad : ads) {
                    if (ad != mTTBannerAd) {
                        ad.destroy();
                    }
                }
                // Listeners are bound before render, so onRenderSuccess is in place to add the
                // view when rendering finishes.
                bindBannerAdListener(mTTBannerAd);
                // render only builds the view; it reaches the screen in onRenderSuccess.
                mTTBannerAd.render();
            }
        });
    }

    /**
     * 穿山甲banner广告绑定监听
     *
     * @param ad        广告类
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        // Only onRenderSuccess changes the layout; the other callbacks just log.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            //广告点击
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG,"广告被点击");
            }

            //广告展示
            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG,"广告展示");
            }

            /**
             * 广告渲染失败
             *
             * @param view
             * @param msg  提示信息
             * @param code 状态码
             */
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            //广告渲染成功
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                //返回view的宽高 单位 px
                Log.i(TAG,"渲染成功");
                // The rendered view replaces anything already in the container.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        // false selects the default dislike callback branch of bindDislikeBannerAd.
        bindDislikeBannerAd(ad, false);
        //判断广告类型，仅下载类广告设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        //下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            /** 点击下载 */
            @Override
            public void onIdle() {
                Log.i(TAG,"点击开始下载");
            }

            /** 下载中 */
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {}

            /** 下载暂停 */
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载暂停，点击继续");
            }

            /** 下载失败 */
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载失败，点击重新下载");
            }

            /** 下载完成 */
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG,"点击安装");
            }

            /** 广告安装完成 */
            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG,"安装完成，点击图片打开");
            }
        });
    }

    //设置广告的不喜欢
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle true, a DislikeDialog is built from the ad's filter words and the
        // method returns without the default callback; with no filter words nothing is set at all.
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG,"点击 " + filterWord.getName());
                    // Choosing a reason removes the banner view from its container.
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(RecognitionActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG,"点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG,"点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if(mLoadProgressDialog!=null && mLoadProgressDialog.isShowing()){
            mLoadProgressDialog.dismiss();
        }
        //页面停止时，释放语音识别对象
        if(mEventManager!=null){
            // Any session in progress is cancelled before the listener is removed and the
            // reference dropped, so no event reaches onEvent afterwards.
            mEventManager.send("asr.cancel", null, null,
                    0, 0);
            mEventManager.unregisterListener(this);
            mEventManager = null;
        }

        //停止动画
        mAnimationDrawable.stop();
        //释放穿山甲广告
        if(mTTBannerAd!=null){
            // Only the kept express ad needs destroying here, since the other loaded ads were
            // destroyed on load.
            mTTBannerAd.destroy();
        }
        //释放广点通广告
        if(mUnifiedBannerView!=null){
            mUnifiedBannerView.destroy();
        }
        // Removing the views detaches the destroyed unified banner from the layout.
        if(mBannerContainer!=null){
            mBannerContainer.removeAllViews();
        }
        // This only asks the runtime to collect; it does not guarantee a collection runs.
        System.gc();
    }

}
