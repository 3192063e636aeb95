/*
 * Presents the user agreement and privacy policy screen and records the user's choice through
 * GlobalInfo. Opening the screen clears the first-login flag before any choice is made. Agreeing
 * stores true and closes the screen. Declining asks for confirmation in a MessageDialog: only its
 * confirm button stores false and closes the activities, while cancel just dismisses the dialog.
 * The back arrow closes the screen without storing a choice.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralera.voicetranslate.Dialog.MessageDialog;
import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.GlobalInfo;

/**
 * @Description: 用户协议和隐私政策
 */
public class UserConcealActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "UserConcealActivity";

    private ImageView mBackImageView = null;
    private TextView mPrivacyPolicyTv = null;
    private Button mAgreeButton = null;
    private Button mNoAgreeButton = null;
    private Dialog mTipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_conceal);

        initView();
        initData();
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mPrivacyPolicyTv = findViewById(R.id.privacy_policy_tv);
        mPrivacyPolicyTv.setOnClickListener(this);
        mAgreeButton = findViewById(R.id.agree_btn);
        mAgreeButton.setOnClickListener(this);
        mNoAgreeButton = findViewById(R.id.no_agree_btn);
        mNoAgreeButton.setOnClickListener(this);
    }

    private void initData() {
        // 第一次登陆
        GlobalInfo.setFirstLogin(this, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.privacy_policy_tv:
                // The policy opens on top of this screen, which stays in the back stack, so
                // returning from it brings the user back here.
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.agree_btn:
                GlobalInfo.setAgreeUserConceal(this, true);
                finish();
                break;
            case R.id.no_agree_btn:
                // 弹窗
                mTipsDialog = MessageDialog.show(this, "很抱歉，不同意用户协议将无法使用我们的APP，是否不同意？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mTipsDialog) {
                            mTipsDialog.dismiss();
                        }
                    }
                }, R.string.button_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTipsDialog != null) {
                            mTipsDialog.dismiss();
                        }
                        // The refusal is stored before finishing, and finishAffinity also finishes
                        // the activities below this one in the task that share its affinity.
                        GlobalInfo.setAgreeUserConceal(UserConcealActivity.this, false);
                        finish();
                        finishAffinity();
                    }
                }, R.string.button_sure);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
