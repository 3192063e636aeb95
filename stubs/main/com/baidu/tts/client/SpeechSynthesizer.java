// Stand-in for the Baidu speech synthesis SDK (a device and cloud service). It makes no sound: it
// keeps its settings and the last text spoken, and reports start and finish to its listener.
package com.baidu.tts.client;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private final Map<String, String> mParams = new ConcurrentHashMap<>();
    private Context mContext;
    private SpeechSynthesizerListener mListener;
    private String mAppId;
    private String mApiKey;
    private String mSecretKey;
    private String mLastSpoken;
    private int mUtterance = 0;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public int setAppId(String appId) {
        mAppId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        mApiKey = apiKey;
        mSecretKey = secretKey;
        return 0;
    }

    public void auth(TtsMode mode) {
    }

    public int setParam(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    public String getParam(String key) {
        return mParams.get(key);
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    /**
     * In this stub, speak plays nothing and calls the listener's start and finish events before it
     * returns; the Baidu SDK synthesizes and plays the speech asynchronously.
     */
    public int speak(String text) {
        mLastSpoken = text;
        String utteranceId = String.valueOf(mUtterance++);
        mListener.onSynthesizeStart(utteranceId);
        mListener.onSpeechStart(utteranceId);
        mListener.onSpeechFinish(utteranceId);
        return 0;
    }

    public String getLastSpoken() {
        return mLastSpoken;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        return 0;
    }
}
