package com.bralera.voicetranslate.model;

import cn.bmob.v3.BmobObject;

/**
 * The Alipay signing key, kept on the backend rather than in the app.
 */
public class AliPayInfo extends BmobObject {
    private String RSA_PRIVATE;

    public String getRSA_PRIVATE() {
        return RSA_PRIVATE;
    }

    public void setRSA_PRIVATE(String RSA_PRIVATE) {
        this.RSA_PRIVATE = RSA_PRIVATE;
    }
}
