/*
 * Profile screen whose login row also shows the stored user name. The text is refreshed in
 * onResume rather than onCreate, so coming back from LoginActivity shows the new name at once.
 * Each of the other rows opens its own screen.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.GlobalInfo;

/**
 * The "MINE" tab: login (the user name once logged in), translation records, points and VIP, and
 * the user agreement.
 */
public class MineActivity extends Activity implements View.OnClickListener {

    private TextView mLoginTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        mLoginTextView = findViewById(R.id.login_tv);
        mLoginTextView.setOnClickListener(this);
        findViewById(R.id.translate_record_tv).setOnClickListener(this);
        findViewById(R.id.earn_points_tv).setOnClickListener(this);
        findViewById(R.id.user_conceal_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userName = GlobalInfo.getUserName(this);
        // TextUtils.isEmpty also covers null, so a missing or empty stored name shows the login
        // string instead.
        mLoginTextView.setText(TextUtils.isEmpty(userName) ? getString(R.string.login) : userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv:
                // Tapping the row opens LoginActivity only while no name is stored; once a name is
                // saved, the tap does nothing.
                if (TextUtils.isEmpty(GlobalInfo.getUserName(this))) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.translate_record_tv:
                startActivity(new Intent(this, TranslateRecordListActivity.class));
                break;
            case R.id.earn_points_tv:
                startActivity(new Intent(this, EarnPointsActivity.class));
                break;
            case R.id.user_conceal_tv:
                startActivity(new Intent(this, UserConcealActivity.class));
                break;
            default:
                break;
        }
    }
}
