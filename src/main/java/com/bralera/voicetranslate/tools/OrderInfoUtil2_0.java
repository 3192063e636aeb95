/*
 * An order is made in three steps: buildOrderParamMap fills the fields, buildOrderParam turns them
 * into the URL-encoded string, and getSign signs the same map unencoded. Both outputs come from
 * join, which sorts the keys, so the signed text and the sent text list the fields in the same
 * order. The same rsa2 value must go to buildOrderParamMap and getSign, or sign_type names a
 * different algorithm from the one used to sign.
 */
package com.bralera.voicetranslate.tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Builds and signs the order string of Alipay's app payment (alipay.trade.app.pay).
 */
public class OrderInfoUtil2_0 {

    /**
     * The order's fields; sign_type is RSA2 (SHA256withRSA) or RSA (SHA1withRSA).
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2) {
        // The current local time is used twice: as the timestamp text here and, in compact form,
        // at the start of the trade number.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // nextInt(90000) gives 0..89999, and adding 10000 makes a five-digit 10000..99999. After
        // the 14 time digits, the trade number is always 19 digits, and two orders in the same
        // second share a number only if the random part repeats.
        String outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + (new Random().nextInt(90000) + 10000);

        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", now);
        params.put("version", "1.0");
        // The JSON is put together by hand from fixed literals and the digit-only trade number, so
        // none of its values needs escaping.
        params.put("biz_content", "{\"out_trade_no\":\"" + outTradeNo + "\",\"total_amount\":\"0.01\","
                + "\"subject\":\"VIP会员\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        return params;
    }

    /**
     * key=value pairs joined with "&", each value URL-encoded.
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * Signs the key-sorted key=value string with the PKCS8 private key given in Base64.
     *
     * @return "sign=" and the URL-encoded Base64 signature
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        // The signed text uses the raw values, unlike buildOrderParam. A map from
        // buildOrderParamMap has no sign entry, so the signature covers exactly the fields that
        // are sent.
        String content = join(map, false);
        try {
            // The key text must be Base64 of a PKCS8 RSA key. A key the factory rejects raises a
            // GeneralSecurityException, which is rethrown below as IllegalArgumentException.
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 on one line. URL-encoding then turns +, / and = into %2B,
            // %2F and %3D, so the signature stays intact inside the string.
            return "sign=" + urlEncode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException("cannot sign the order", e);
        }
    }

    /**
     * The key-sorted key=value pairs joined with "&", the values URL-encoded or as they are.
     */
    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorted by String.compareTo, that is by UTF-16 code units, e.g. app_id, then biz_content,
        // then charset.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The separator goes only between pairs, so an empty map gives "" and a single pair
            // has no "&".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(encode ? urlEncode(map.get(key)) : map.get(key));
        }
        return sb.toString();
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
