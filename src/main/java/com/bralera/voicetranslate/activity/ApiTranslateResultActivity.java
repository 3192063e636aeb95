/*
 * Shows a waiting dialog that the user can't cancel, reads the language pair and text from the
 * intent, and runs the HTTP request on a new thread so that network I/O stays off the main thread.
 * The worker puts either the answer or a failure mark into a Message and sends it to MyHandler.
 * MyHandler is built in onCreate on the main thread, so it handles the message there. It closes
 * the shared dialog, opens the result screen or shows a toast, and finishes this activity whatever
 * the outcome.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.tools.LoadProgress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Asks the translate API for the text and language pair it is given, then hands the JSON answer
 * to TranslateResultActivity and closes.
 */
public class ApiTranslateResultActivity extends Activity {

    private static final String TAG = "ApiTranslateResult";
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMyHandler = new MyHandler();
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
        mLoadProgressDialog.show();

        // A start without extras gets an empty Bundle, so each value below falls back to ""
        // instead of failing on a null Bundle.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        final String from = extras.getString(Constants.HTML_FROM_LANGUAGE, "");
        final String to = extras.getString(Constants.HTML_TO_LANGUAGE, "");
        final String content = extras.getString(Constants.HTML_FROM_TRANSLATE_CONTENT, "");
        final String address = GlobalInfo.getTranslateApiAddress(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // arg1 is set to 1000 only after requestTranslate returns, so a thrown IOException
                // leaves obj null and the message marked as failed.
                Message message = new Message();
                try {
                    message.obj = requestTranslate(address, content, from, to);
                    message.arg1 = 1000;
                } catch (IOException e) {
                    Log.e(TAG, "translate request failed", e);
                    message.arg1 = 1001;
                }
                // Posting through the handler moves the result back to the main thread, where the
                // dialog and other views may be touched.
                mMyHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Posts q, from, to, appid, salt and sign (MD5 of appid + q + salt + secret) to the API.
     */
    private static String requestTranslate(String address, String q, String from, String to) throws IOException {
        // The salt is the current time in milliseconds as a decimal string, and the same string
        // goes into both the signature and the body.
        String salt = String.valueOf(System.currentTimeMillis());
        String sign = md5(Constants.BAIDU_TRANSLATE_APPID + q + salt + Constants.BAIDU_TRANSLATE_APPSECRET);
        // Only q and appid are URL-encoded; from, to, salt and sign go in as they are. The
        // signature was computed over the raw q, not the encoded one.
        String body = "q=" + URLEncoder.encode(q, "UTF-8") + "&from=" + from + "&to=" + to
                + "&appid=" + URLEncoder.encode(Constants.BAIDU_TRANSLATE_APPID, "UTF-8")
                + "&salt=" + salt + "&sign=" + sign;

        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written and its stream closed before getResponseCode, which sends the
            // request and waits for the status line.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 becomes an IOException, so the caller reports it as a
            // failed request, just as it does a network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads 4096-byte chunks until read returns -1 at the end of the stream. All bytes
                // are decoded at once, so a UTF-8 character split across two chunks stays whole.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    answer.write(buffer, 0, n);
                }
                return answer.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, after the streams above are closed.
            connection.disconnect();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so byte -1 prints as "ff"; the 16 digest bytes give 32
                // lowercase hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this case is treated as impossible and is not
            // passed on to the caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * arg1 1000 carries the API's answer, 1001 a failed request.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed first, so it never stays on screen whatever arg1 holds.
            if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                mLoadProgressDialog.dismiss();
            }
            switch (msg.arg1) {
                case 1000:
                    Intent intent = new Intent(ApiTranslateResultActivity.this, TranslateResultActivity.class);
                    // The raw answer text is passed as it came, without parsing.
                    intent.putExtra(Constants.PREFERENCES_GLOBAL_TRANSLATE_CONTENT, (String) msg.obj);
                    startActivity(intent);
                    break;
                case 1001:
                    Toast.makeText(ApiTranslateResultActivity.this, "翻译失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // finish runs for every arg1, unknown values included, so this screen never stays
            // behind the result screen or the toast.
            finish();
        }
    }
}
