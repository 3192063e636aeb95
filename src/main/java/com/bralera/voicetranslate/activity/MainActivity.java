/*
 * Launches one screen per button through a shared onClick keyed on the view id. Each time it is
 * created, it checks two stored flags and opens the agreement screen on top when either shows the
 * agreement as not yet accepted. Nothing in this class changes those flags.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.GlobalInfo;

/**
 * The "MAIN_PAGE" tab: one entry for each translation and speech screen, and the shop. The user
 * agreement opens on the first start and while it is not agreed to.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.voice_translate_btn).setOnClickListener(this);
        findViewById(R.id.many_translate_btn).setOnClickListener(this);
        findViewById(R.id.html_translate_btn).setOnClickListener(this);
        findViewById(R.id.recognition_btn).setOnClickListener(this);
        findViewById(R.id.synthesis_btn).setOnClickListener(this);
        findViewById(R.id.shopping_btn).setOnClickListener(this);

        // Either condition alone opens the agreement: a first start, even if the agreement was
        // accepted before, or any start while the agreement flag is false. Because the check sits
        // in onCreate, it runs again whenever the activity is recreated, for example after a
        // rotation.
        if (GlobalInfo.getFirstLogin(this) || !GlobalInfo.getAgreeUserConceal(this)) {
            startActivity(new Intent(this, UserConcealActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the six buttons wired above fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.voice_translate_btn:
                startActivity(new Intent(this, VoiceTranslateActivity.class));
                break;
            case R.id.many_translate_btn:
                startActivity(new Intent(this, ManyTranslateActivity.class));
                break;
            case R.id.html_translate_btn:
                startActivity(new Intent(this, HtmlTranslateActivity.class));
                break;
            case R.id.recognition_btn:
                startActivity(new Intent(this, RecognitionActivity.class));
                break;
            case R.id.synthesis_btn:
                startActivity(new Intent(this, SynthesisActivity.class));
                break;
            case R.id.shopping_btn:
                startActivity(new Intent(this, GotoShoppingActivity.class));
                break;
            default:
                break;
        }
    }
}
