/*
 * Reuses CommonHtmlActivity for the policy page by writing the policy address into this activity's
 * own intent.
 */
package com.bralera.voicetranslate.activity;

import android.os.Bundle;

import com.bralera.voicetranslate.constants.Constants;

/**
 * The privacy policy, shown by CommonHtmlActivity's web page code.
 */
public class PrivacyPolicyActivity extends CommonHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Put before super.onCreate, so the extra already exists when the parent's creation code
        // runs.
        getIntent().putExtra(Constants.PREFERENCES_GLOBAL_HTML_TUIA_AD, Constants.PREFERENCES_GLOBAL_PRIVACY_POLICY_URL);
        super.onCreate(savedInstanceState);
    }
}
