/*
 * Shows four radio buttons for the recognition language and, when created, checks the one matching
 * the stored pid. On Save it writes the checked button's pid through GlobalInfo and closes; Back
 * closes without writing.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.GlobalInfo;

/**
 * The recognition language, as a Baidu speech pid: 1537 Mandarin, 1737 English, 1637 Cantonese,
 * 1837 Sichuanese. It is stored only when Save is tapped.
 */
public class RecogneSettingActivity extends Activity implements View.OnClickListener {

    /**
     * One button per pid; whichever is checked at Save decides the stored value.
     */
    private RadioButton mMandarinRadioButton = null;
    private RadioButton mEnglishRadioButton = null;
    private RadioButton mCantoneseRadioButton = null;
    private RadioButton mSichuanRadioButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recogne_setting);

        findViewById(R.id.go_back_imageView).setOnClickListener(this);
        findViewById(R.id.save_tv).setOnClickListener(this);
        mMandarinRadioButton = findViewById(R.id.mandarin_rb);
        mEnglishRadioButton = findViewById(R.id.english_rb);
        mCantoneseRadioButton = findViewById(R.id.cantonese_rb);
        mSichuanRadioButton = findViewById(R.id.sichuan_rb);

        // Any stored value other than these three, 1537 or an unknown code alike, checks Mandarin,
        // so the screen always opens with a button set.
        switch (GlobalInfo.getLanguage(this)) {
            case 1737:
                mEnglishRadioButton.setChecked(true);
                break;
            case 1637:
                mCantoneseRadioButton.setChecked(true);
                break;
            case 1837:
                mSichuanRadioButton.setChecked(true);
                break;
            default:
                mMandarinRadioButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.save_tv:
                // The checks run in the order English, Cantonese, Sichuanese, and the first
                // checked one wins. If none of them is checked, 1537 is stored.
                if (mEnglishRadioButton.isChecked()) {
                    GlobalInfo.setLanguage(this, 1737);
                } else if (mCantoneseRadioButton.isChecked()) {
                    GlobalInfo.setLanguage(this, 1637);
                } else if (mSichuanRadioButton.isChecked()) {
                    GlobalInfo.setLanguage(this, 1837);
                } else {
                    GlobalInfo.setLanguage(this, 1537);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
