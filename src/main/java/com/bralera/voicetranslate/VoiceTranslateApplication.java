package com.bralera.voicetranslate;

import android.app.Application;

import cn.bmob.v3.Bmob;

import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.tools.Tools;
import com.bralera.voicetranslate.tools.toutiaoAD.TTAdManagerHolder;

/**
 * Starts the backend and the ad SDK, and reads once whether this start shows ads.
 */
public class VoiceTranslateApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Bmob.initialize(this, Constants.BOMB_PAY_APP_ID);
        TTAdManagerHolder.init(this);
        Tools.setShowAd(!GlobalInfo.getIsMember(this));
    }
}
