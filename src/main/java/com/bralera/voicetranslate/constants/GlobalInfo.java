/*
 * Stores the app's session and settings values in one private SharedPreferences file named by
 * Constants.PREFERENCES_GLOBAL, each under its own Constants key. Every setter opens an editor,
 * puts one value and commits it. Every getter reads that key back, or a fixed default when the key
 * was never written. All methods are static and synchronized on the class, so calls made through
 * this class run one at a time.
 */
package com.bralera.voicetranslate.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps no fields; the preferences file is the only shared state. Renaming a key constant would
 * make values saved under the old key unreachable.
 */
public class GlobalInfo {

    /**
     * commit() writes to disk before returning, so this blocks the calling thread. Its boolean
     * result is not checked here.
     */
    public static synchronized void setToken(Context context, String token){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_TOKEN, token);
        e.commit();
    }

    /**
     * Returns the empty string until a token is saved. A null passed to setToken removes the key,
     * so it also reads back as empty.
     */
    public static synchronized String getToken(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_TOKEN, "");
    }

    public static synchronized void setAgreePrivacyPolicy(Context context, boolean isAgree){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putBoolean(Constants.PREFERENCES_GLOBAL_PRIVACY_POLICY, isAgree);
        e.commit();
    }

    /**
     * Defaults to true, so a fresh install reads as agreed until false is committed. The result is
     * boxed as Boolean.
     */
    public static synchronized Boolean getAgreePrivacyPolicy(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getBoolean(Constants.PREFERENCES_GLOBAL_PRIVACY_POLICY, true);
    }

    public static synchronized void setAgreeUserConceal(Context context, boolean isAgree){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putBoolean(Constants.PREFERENCES_GLOBAL_USER_CONCEAL, isAgree);
        e.commit();
    }

    /**
     * Same default of true as the privacy flag, kept under its own key.
     */
    public static synchronized Boolean getAgreeUserConceal(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getBoolean(Constants.PREFERENCES_GLOBAL_USER_CONCEAL, true);
    }

    /**
     * User name, object id and phone all follow this pattern: a plain string, with an empty
     * default.
     */
    public static synchronized void setUserName(Context context, String userName){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_USER_NAME, userName);
        e.commit();
    }

    public static synchronized String getUserName(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_USER_NAME, "");
    }

    public static synchronized void setUserObjectId(Context context, String userObjectId){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_USER_OBJECT_ID, userObjectId);
        e.commit();
    }

    public static synchronized String getUserObjectId(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_USER_OBJECT_ID, "");
    }

    public static synchronized void setUserPhone(Context context, String userPhone){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_USER_PHONE, userPhone);
        e.commit();
    }

    public static synchronized String getUserPhone(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_USER_PHONE, "");
    }

    /**
     * Stored under a key separate from getToken's, so saving one never overwrites the other.
     */
    public static synchronized void setBaiduAIToken(Context context, String token){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_BAIDU_AI_TOKEN, token);
        e.commit();
    }

    /**
     * Empty until saved; a null argument removes the key, so the empty default returns.
     */
    public static synchronized String getBaiduAIToken(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_BAIDU_AI_TOKEN, "");
    }

    /**
     * Speaker settings are kept as strings, not ints, and nothing checks their range before
     * saving.
     */
    public static synchronized void setSpeaker(Context context, String speaker){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_SPEAKER, speaker);
        e.commit();
    }

    public static synchronized String getSpeaker(Context context){
        // Defaults to "1" when no speaker has been saved.
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_SPEAKER, "1");
    }

    public static synchronized void setSpeakerVolume(Context context, String speakerVolume){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_SPEAKER_VOLUME, speakerVolume);
        e.commit();
    }

    public static synchronized String getSpeakerVolume(Context context){
        // Volume, speed and pitch each default to "5" when unset.
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_SPEAKER_VOLUME, "5");
    }

    public static synchronized void setSpeakerSpeed(Context context, String speakerSpeed){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_SPEAKER_SPEED, speakerSpeed);
        e.commit();
    }

    public static synchronized String getSpeakerSpeed(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_SPEAKER_SPEED, "5");
    }

    public static synchronized void setSpeakerPitch(Context context, String speakerPitch){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_SPEAKER_PITCH, speakerPitch);
        e.commit();
    }

    public static synchronized String getSpeakerPitch(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_SPEAKER_PITCH, "5");
    }

    /**
     * Stored as an int, unlike the string speaker settings.
     */
    public static synchronized void setLanguage(Context context, int language){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putInt(Constants.PREFERENCES_GLOBAL_LANGUAGE, language);
        e.commit();
    }

    public static synchronized int getLanguage(Context context){
        // Returns 1537 when no language has been saved.
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getInt(Constants.PREFERENCES_GLOBAL_LANGUAGE, 1537);
    }

    /**
     * Saving null removes the key, so the getter falls back to its built-in default address.
     */
    public static synchronized void setHtmlRequestAddress(Context context, String address){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS, address);
        e.commit();
    }

    /**
     * Returns the built-in default until another address is committed.
     */
    public static synchronized String getHtmlRequestAddress(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS, "https://fanyi.baidu.com/?aldtype=16047#");
    }

    public static synchronized void setTranslateApiAddress(Context context, String address){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_TRANSLATE_API_ADDRESS, address);
        e.commit();
    }

    public static synchronized String getTranslateApiAddress(Context context){
        // Falls back to the built-in API address when nothing has been stored or the key was
        // removed.
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_TRANSLATE_API_ADDRESS, "https://fanyi-api.baidu.com/api/trans/vip/translate");
    }

    public static synchronized void setHtmlHideStr(Context context, String hideStr){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putString(Constants.PREFERENCES_GLOBAL_HTML_HIDE_STRING, hideStr);
        e.commit();
    }

    /**
     * Empty by default when nothing has been saved.
     */
    public static synchronized String getHtmlHideStr(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getString(Constants.PREFERENCES_GLOBAL_HTML_HIDE_STRING, "");
    }

    public static synchronized void setIsMember(Context context, boolean isMember){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putBoolean(Constants.PREFERENCES_GLOBAL_IS_MEMBER, isMember);
        e.commit();
    }

    /**
     * Defaults to false, so without a committed true the user reads as not a member.
     */
    public static synchronized Boolean getIsMember(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getBoolean(Constants.PREFERENCES_GLOBAL_IS_MEMBER, false);
    }

    /**
     * Takes a boxed Boolean. A null argument is unboxed for putBoolean and throws
     * NullPointerException before anything is written.
     */
    public static synchronized void setFirstLogin(Context context, Boolean isFirstLogin){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putBoolean(Constants.PREFERENCES_GLOBAL_IS_FIRST_LOGIN, isFirstLogin);
        e.commit();
    }

    /**
     * Returns a primitive boolean with default true, so the first read on a fresh install reports
     * a first login until false is committed.
     */
    public static synchronized boolean getFirstLogin(Context context){
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getBoolean(Constants.PREFERENCES_GLOBAL_IS_FIRST_LOGIN, true);
    }

    /**
     * Overwrites the stored count rather than adding to it, so a change means reading with
     * getCurrentPoints, adjusting and saving the new total.
     */
    public static synchronized void setCurrentPoints(Context context, int currentPoints){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putInt(Constants.PREFERENCES_GLOBAL_CURRENT_POINTS, currentPoints);
        e.commit();
    }

    public static synchronized int getCurrentPoints(Context context){
        // Starts at 100 when no points have been saved.
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getInt(Constants.PREFERENCES_GLOBAL_CURRENT_POINTS, 100);
    }

    public static synchronized void setIsHuaWeiUp(Context context, boolean isHuaWeiUp){
        SharedPreferences.Editor e =
                context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        e.putBoolean(Constants.PREFERENCES_GLOBAL_HUAWEI_UP, isHuaWeiUp);
        e.commit();
    }

    public static synchronized Boolean getIsHuaWeiUp(Context context){
        // getIsHuaWeiUp defaults to false and returns a boxed Boolean, like getIsMember.
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).getBoolean(Constants.PREFERENCES_GLOBAL_HUAWEI_UP, false);
    }
}
