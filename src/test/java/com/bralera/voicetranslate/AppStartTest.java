/*
 * Robolectric tests that drive the app's first screens: the launcher's two-tab host, the user
 * agreement and its privacy link, the buttons of the main and mine pages, and the ad flags. Each
 * test builds activities with start, which runs them through setup. It then clicks views and reads
 * the intents they queued with nextStarted, which takes them off the queue oldest first.
 * Preferences written through GlobalInfo carry from one start to the next within a test, so an
 * agreement accepted or a flag set early decides what a later start does.
 */
package com.bralera.voicetranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bralera.voicetranslate.activity.EarnPointsActivity;
import com.bralera.voicetranslate.activity.GotoShoppingActivity;
import com.bralera.voicetranslate.activity.HtmlTranslateActivity;
import com.bralera.voicetranslate.activity.LoginActivity;
import com.bralera.voicetranslate.activity.MainActivity;
import com.bralera.voicetranslate.activity.MainTabActivity;
import com.bralera.voicetranslate.activity.ManyTranslateActivity;
import com.bralera.voicetranslate.activity.MineActivity;
import com.bralera.voicetranslate.activity.PrivacyPolicyActivity;
import com.bralera.voicetranslate.activity.RecognitionActivity;
import com.bralera.voicetranslate.activity.SynthesisActivity;
import com.bralera.voicetranslate.activity.TranslateRecordListActivity;
import com.bralera.voicetranslate.activity.UserConcealActivity;
import com.bralera.voicetranslate.activity.VoiceTranslateActivity;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.tools.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the agreement, both tabs' screens and the ad flag. */
public class AppStartTest extends AppTestBase {

    /**
     * Works only on a plain colour background; any other drawable throws ClassCastException here
     * instead of failing an assertion.
     */
    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void launcherShowsTwoTabsAndSwitchingSwapsTheIndicatorColours() {
        // Resolving the package's launch intent checks the manifest: its launcher entry must be
        // MainTabActivity.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainTabActivity.class.getName(), launch.getComponent().getClassName());
        MainTabActivity activity = start(MainTabActivity.class, launch);
        TabHost tabHost = activity.findViewById(R.id.tabHost);
        // The tags must match the ones the tab host was given; an unknown tag gives null and the
        // next line throws.
        TabHost.TabSpec main = shadowOf(tabHost).getSpecByTag("MAIN_PAGE");
        TabHost.TabSpec mine = shadowOf(tabHost).getSpecByTag("MINE");
        assertEquals(MainActivity.class.getName(), shadowOf(main).getContentAsIntent().getComponent().getClassName());
        assertEquals(MineActivity.class.getName(), shadowOf(mine).getContentAsIntent().getComponent().getClassName());
        int theme = app().getColor(R.color.color_theme);
        int noSelect = app().getColor(R.color.color_tab_no_select);
        // The same two indicator views are checked before and after each switch, so the colours
        // must change on these views in place.
        View mainIndicator = shadowOf(main).getIndicatorAsView();
        View mineIndicator = shadowOf(mine).getIndicatorAsView();
        assertEquals(theme, colorOf(mainIndicator));
        assertEquals(noSelect, colorOf(mineIndicator));

        // The listener is called directly, so only its recolouring is tested; switching back shows
        // it recolours both ways, not just once.
        activity.onTabChanged("MINE");
        assertEquals(noSelect, colorOf(mainIndicator));
        assertEquals(theme, colorOf(mineIndicator));
        activity.onTabChanged("MAIN_PAGE");
        assertEquals(theme, colorOf(mainIndicator));
        assertEquals(noSelect, colorOf(mineIndicator));
    }

    @Test
    public void agreementOpensOnFirstStartAndNotAfterAgreeing() {
        // With empty preferences the first start queues the agreement screen and has already
        // cleared the first-login flag, as the next assert checks.
        MainActivity first = start(MainActivity.class);
        UserConcealActivity conceal = start(UserConcealActivity.class, nextStarted(first, UserConcealActivity.class));
        assertFalse(GlobalInfo.getFirstLogin(app()));
        // Agreeing both stores the flag and finishes the screen.
        conceal.findViewById(R.id.agree_btn).performClick();
        assertTrue(GlobalInfo.getAgreeUserConceal(app()));
        assertTrue(conceal.isFinishing());

        // A later start, with the agreement stored, queues nothing at all.
        assertNull(shadowOf(start(MainActivity.class)).getNextStartedActivity());
    }

    @Test
    public void refusingTheAgreementAsksThenStoresItAndClosesTheApp() {
        // Refusing first raises a confirmation dialog; its negative button only closes the dialog
        // and leaves the agreement open.
        UserConcealActivity conceal = start(UserConcealActivity.class);
        conceal.findViewById(R.id.no_agree_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(conceal.isFinishing());

        conceal.findViewById(R.id.no_agree_btn).performClick();
        // The positive button stores the refusal and finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(GlobalInfo.getAgreeUserConceal(app()));
        assertTrue(conceal.isFinishing());
        // Refused, the agreement opens again at the next start.
        nextStarted(start(MainActivity.class), UserConcealActivity.class);
    }

    @Test
    public void privacyLinkLoadsThePolicy() {
        UserConcealActivity conceal = start(UserConcealActivity.class);
        conceal.findViewById(R.id.privacy_policy_tv).performClick();
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class, nextStarted(conceal, PrivacyPolicyActivity.class));
        WebView webView = policy.findViewById(R.id.webView);
        // The page must load exactly the policy URL constant.
        assertEquals(Constants.PREFERENCES_GLOBAL_PRIVACY_POLICY_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void mainPageOpensEachScreen() {
        // With the first-login flag still set, the start would queue the agreement screen first,
        // as in the agreement test, and the first nextStarted would find it instead of the first
        // button's screen.
        GlobalInfo.setFirstLogin(app(), false);
        MainActivity main = start(MainActivity.class);
        // ids and screens pair by index: the button ids[i] must open screens[i], so both arrays
        // change together.
        int[] ids = {R.id.voice_translate_btn, R.id.many_translate_btn, R.id.html_translate_btn,
                R.id.recognition_btn, R.id.synthesis_btn, R.id.shopping_btn};
        Class<?>[] screens = {VoiceTranslateActivity.class, ManyTranslateActivity.class, HtmlTranslateActivity.class,
                RecognitionActivity.class, SynthesisActivity.class, GotoShoppingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // asSubclass narrows the element type for nextStarted and throws if an entry is not an
            // Activity.
            nextStarted(main, screens[i].asSubclass(android.app.Activity.class));
        }
    }

    @Test
    public void minePageOpensEachScreenAndShowsTheLoggedInUser() {
        MineActivity mine = start(MineActivity.class);
        TextView login = mine.findViewById(R.id.login_tv);
        // With no stored user name the label shows the login string, and tapping it opens the
        // login screen.
        assertEquals(app().getString(R.string.login), login.getText().toString());
        login.performClick();
        nextStarted(mine, LoginActivity.class);
        mine.findViewById(R.id.translate_record_tv).performClick();
        nextStarted(mine, TranslateRecordListActivity.class);
        mine.findViewById(R.id.earn_points_tv).performClick();
        nextStarted(mine, EarnPointsActivity.class);
        mine.findViewById(R.id.user_conceal_tv).performClick();
        nextStarted(mine, UserConcealActivity.class);

        // A new MineActivity is started so the stored name is read during its setup; tapping the
        // name then opens nothing.
        GlobalInfo.setUserName(app(), "alice");
        MineActivity loggedIn = start(MineActivity.class);
        TextView name = loggedIn.findViewById(R.id.login_tv);
        assertEquals("alice", name.getText().toString());
        name.performClick();
        assertNull(shadowOf(loggedIn).getNextStartedActivity());
    }

    @Test
    public void aVipSeesNoAdsFromTheNextStartOn() {
        assertTrue(Tools.isShowAd());
        assertTrue(Tools.isShowInsertAd(app()));
        // Membership turns insert ads off at once, while isShowAd keeps its earlier answer until
        // the app is created again.
        GlobalInfo.setIsMember(app(), true);
        assertTrue(Tools.isShowAd());
        assertFalse(Tools.isShowInsertAd(app()));
        // The next start of the app reads the flag again.
        app().onCreate();
        assertFalse(Tools.isShowAd());
    }
}
