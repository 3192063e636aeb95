package com.bralera.voicetranslate.model;

import cn.bmob.v3.BmobObject;

/**
 * A translation record saved on the backend for one user name.
 */
public class UserTranslateRecord extends BmobObject {
    private String wxUserNick;
    private String resultContent;

    public void setWxUserNick(String wxUserNick) {
        this.wxUserNick = wxUserNick;
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }
}
