/*
 * Drives the translation screens end to end under Robolectric, chaining activities by hand: each
 * screen is started, a click is made, and the intent it started is checked and then used to start
 * the next screen. API tests run a local TranslateApiServer and store its address through
 * GlobalInfo before any screen is started. Web tests call the WebView's client callbacks directly
 * and check the loaded URLs, the view's visibility and the intents started. Saved results are
 * checked by reading the file whose path follows the fixed prefix of the latest toast.
 */
package com.bralera.voicetranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.fanyi.TranslateApiServer;
import com.bralera.voicetranslate.activity.ApiTranslateResultActivity;
import com.bralera.voicetranslate.activity.CommonHtmlActivity;
import com.bralera.voicetranslate.activity.EarnPointsActivity;
import com.bralera.voicetranslate.activity.HtmlTranslateActivity;
import com.bralera.voicetranslate.activity.ManyTranslateActivity;
import com.bralera.voicetranslate.activity.TranslateResultActivity;
import com.bralera.voicetranslate.activity.VoiceTranslateActivity;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.constants.GlobalInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Voice, text and web translation, the API result and the web page. */
public class TranslateTest extends AppTestBase {

    /** Text translation from English to Chinese, through the API, up to the shown result. */
    private TranslateResultActivity translate(String text) throws Exception {
        // Spinner position 1 of the source list and position 0 of the target list are expected to
        // give en and zh, as the assertions on the request below check.
        ManyTranslateActivity many = start(ManyTranslateActivity.class);
        ((Spinner) many.findViewById(R.id.from_language_spinner)).setSelection(1);
        ((Spinner) many.findViewById(R.id.to_language_spinner)).setSelection(0);
        // Lets any pending spinner selection callbacks run before the click reads the chosen
        // languages.
        idle();
        ((EditText) many.findViewById(R.id.ready_translate_EditText)).setText(text);
        many.findViewById(R.id.goto_translate_Button).performClick();
        // The click only records the next intent; nothing runs until the test starts
        // ApiTranslateResultActivity with that same intent.
        Intent request = nextStarted(many, ApiTranslateResultActivity.class);
        assertEquals("en", request.getStringExtra(Constants.HTML_FROM_LANGUAGE));
        assertEquals("zh", request.getStringExtra(Constants.HTML_TO_LANGUAGE));

        ApiTranslateResultActivity api = start(ApiTranslateResultActivity.class, request);
        // The request screen finishes once its answer is in, and only then has it recorded the
        // intent for the result screen.
        idleUntilFinished(api);
        assertTrue(api.isFinishing());
        return start(TranslateResultActivity.class, nextStarted(api, TranslateResultActivity.class));
    }

    private static String resultOf(TranslateResultActivity result) {
        return ((TextView) result.findViewById(R.id.result_tv)).getText().toString();
    }

    @Test
    public void typedTextComesBackThroughTheApiAndIsSaved() throws Exception {
        // The server is given the app's own appid and secret, so the signs the app computes match;
        // try-with-resources closes it after the test.
        try (TranslateApiServer server = new TranslateApiServer(Constants.BAIDU_TRANSLATE_APPID, Constants.BAIDU_TRANSLATE_APPSECRET)) {
            GlobalInfo.setTranslateApiAddress(app(), server.address());
            // The input mixes a newline, Chinese characters and an ampersand, and the expected
            // result below has no newline.
            TranslateResultActivity result = translate("hello\n你好 & more");
            // The parts' dst are joined with nothing between them.
            assertEquals("hello你好 & more", resultOf(result));

            // With storage reported as removed, saving only shows a toast and the screen stays
            // open.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            result.findViewById(R.id.save_btn).performClick();
            assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
            assertFalse(result.isFinishing());

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            result.findViewById(R.id.save_btn).performClick();
            // Everything after the fixed toast prefix is taken as the path, so any change to the
            // toast wording breaks this line.
            String path = ShadowToast.getTextOfLatestToast().substring("已为您保存至".length());
            // The file holds exactly the text shown in result_tv, read back as UTF-8; the screen
            // finishes after saving.
            assertEquals("hello你好 & more", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            assertTrue(result.isFinishing());
        }
    }

    @Test
    public void aWrongSignShowsTheApisErrorMessage() throws Exception {
        // A secret other than the app's makes the server reject the sign, and its error text, not
        // a translation, reaches result_tv.
        try (TranslateApiServer server = new TranslateApiServer(Constants.BAIDU_TRANSLATE_APPID, "another secret")) {
            GlobalInfo.setTranslateApiAddress(app(), server.address());
            assertEquals("Invalid Sign", resultOf(translate("hello")));
        }
    }

    @Test
    public void aFailedRequestIsToldAndStartsNothing() throws Exception {
        TranslateApiServer server = new TranslateApiServer(Constants.BAIDU_TRANSLATE_APPID, Constants.BAIDU_TRANSLATE_APPSECRET);
        GlobalInfo.setTranslateApiAddress(app(), server.address());
        // The server is closed after its address is stored, so the request goes to a port that no
        // longer answers; that is why there is no try-with-resources here.
        server.close();
        // Built directly with only the text extra, skipping the text screen.
        Intent request = new Intent(app(), ApiTranslateResultActivity.class).putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT, "hello");
        ApiTranslateResultActivity api = start(ApiTranslateResultActivity.class, request);
        idleUntilFinished(api);
        assertTrue(api.isFinishing());
        assertEquals("翻译失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // After a failure no result screen is started.
        assertNull(shadowOf(api).getNextStartedActivity());
    }

    @Test
    public void textTranslationRefusesEmptyTextAndEqualLanguages() {
        ManyTranslateActivity many = start(ManyTranslateActivity.class);
        // With an empty field the first click is refused; the second click, with text but the
        // spinners left at their default positions, is refused for equal languages, so both
        // defaults name the same language.
        many.findViewById(R.id.goto_translate_Button).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) many.findViewById(R.id.ready_translate_EditText)).setText("hello");
        many.findViewById(R.id.goto_translate_Button).performClick();
        assertEquals("请选择不同语言", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(many).getNextStartedActivity());
    }

    @Test
    public void voiceTranslationAsksForTheMicrophoneThenBuildsTheTextFromTheRecognizer() {
        VoiceTranslateActivity voice = start(VoiceTranslateActivity.class);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Without the permission, starting shows a dialog, and its positive button makes the
        // activity request RECORD_AUDIO.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(voice).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric records the request but does not answer it, so the grant is set on the
        // shadow and the result is delivered by hand with code 1024.
        voice.onRequestPermissionsResult(1024, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});

        voice.findViewById(R.id.start_recogne_btn).performClick();
        assertEquals("开始讲话", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.status_iv).getVisibility());
        // Trace: the text shown is the committed text plus the latest partial and a space, so "hel
        // " becomes "hello ", asr.finish commits "hello ", and the partial "world" gives "hello
        // world ".
        voice.onEvent("asr.partial", "{\"results_recognition\":[\"hel\"]}", null, 0, 0);
        voice.onEvent("asr.partial", "{\"results_recognition\":[\"hello\"]}", null, 0, 0);
        voice.onEvent("asr.finish", "{\"error\":0}", null, 0, 0);
        voice.onEvent("asr.partial", "{\"results_recognition\":[\"world\"]}", null, 0, 0);
        assertEquals("hello world ", ((TextView) voice.findViewById(R.id.result_tv)).getText().toString());

        // The translate button sends that shown text, trailing space included, from en to zh, and
        // hides the recording indicator.
        voice.findViewById(R.id.translate_btn).performClick();
        Intent request = nextStarted(voice, ApiTranslateResultActivity.class);
        assertEquals("en", request.getStringExtra(Constants.HTML_FROM_LANGUAGE));
        assertEquals("zh", request.getStringExtra(Constants.HTML_TO_LANGUAGE));
        assertEquals("hello world ", request.getStringExtra(Constants.HTML_FROM_TRANSLATE_CONTENT));
        assertEquals(View.GONE, voice.findViewById(R.id.status_iv).getVisibility());
    }

    @Test
    public void voiceTranslationRefusesEmptyText() {
        // The permission is granted before start, so no dialog appears and the click reaches the
        // empty-text check.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceTranslateActivity voice = start(VoiceTranslateActivity.class);
        voice.findViewById(R.id.translate_btn).performClick();
        assertEquals("翻译内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(voice).getNextStartedActivity());
    }

    @Test
    public void webTranslationBuildsThePageUrlShowsItAfterTheHideStringAndSavesTheText() throws Exception {
        // The page URL is this address, then from, "/", to, "/" and the encoded text.
        GlobalInfo.setHtmlRequestAddress(app(), "http://127.0.0.1/#");
        GlobalInfo.setHtmlHideStr(app(), "javascript:hide()");
        Intent intent = new Intent(app(), HtmlTranslateActivity.class)
                .putExtra(Constants.HTML_FROM_LANGUAGE, "en").putExtra(Constants.HTML_TO_LANGUAGE, "zh")
                .putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT, "a#b&c_d|e/f?g%");
        HtmlTranslateActivity html = start(HtmlTranslateActivity.class, intent);
        WebView webView = html.findViewById(R.id.webView);
        // The text stays one path segment, whole.
        String url = "http://127.0.0.1/#en/zh/a%20b%20c%20d%20e%2Ff%3Fg%25";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The WebView stays hidden until the expected page has finished loading.
        assertEquals(View.GONE, webView.getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A finish for any other URL leaves the view hidden, even after 200 ms of looper time.
        client.onPageFinished(webView, "http://elsewhere/");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, webView.getVisibility());
        // Only the finish of the expected URL loads the hide string and then shows the view,
        // within 200 ms of looper time.
        client.onPageFinished(webView, url);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("javascript:hide()", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The page's alert is answered, so its script goes on.
        boolean[] answered = {false};
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, url, "hi", new JsResult(result -> answered[0] = true));
        assertTrue(answered[0]);

        // Tapping the ad layout opens EarnPointsActivity, which nextStarted checks.
        html.findViewById(R.id.delete_ad_layout).performClick();
        nextStarted(html, EarnPointsActivity.class);
        html.findViewById(R.id.save_result_layout).performClick();
        String path = ShadowToast.getTextOfLatestToast().substring("已为您保存至".length());
        // The saved text is the text after the character replacement but without URL encoding, so
        // "/", "?" and "%" stay as typed.
        assertEquals("a b c d e/f?g%", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertTrue(html.isFinishing());
    }

    @Test
    public void webPageKeepsWebLinksInsideOpensOthersOutsideAndShowsProgressWhileLoading() {
        // The page URL comes from the intent extra under this key and is loaded straight away.
        Intent intent = new Intent(app(), CommonHtmlActivity.class).putExtra(Constants.PREFERENCES_GLOBAL_HTML_TUIA_AD, "https://example.com/ad");
        CommonHtmlActivity page = start(CommonHtmlActivity.class, intent);
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://example.com/ad", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An http link returns true and is loaded in the same WebView, with no activity started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/next"));
        assertEquals("http://example.com/next", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A taobao link is opened outside the app as ACTION_VIEW, with its scheme rewritten to
        // http.
        assertTrue(client.shouldOverrideUrlLoading(webView, "taobao://item.example/1"));
        Intent taobao = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals(Uri.parse("http://item.example/1"), taobao.getData());
        // Any other scheme, such as tel, is opened outside the app with its URI unchanged.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), shadowOf(page).getNextStartedActivity().getData());

        client.onPageStarted(webView, "https://example.com/ad", null);
        // Idling lets the posted dialog work run before the check; the same dialog is dismissed
        // once the page finishes.
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(webView, "https://example.com/ad");
        idle();
        assertFalse(progress.isShowing());

        // Only the back key finishes the page; other keys, such as volume up, leave it open.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
