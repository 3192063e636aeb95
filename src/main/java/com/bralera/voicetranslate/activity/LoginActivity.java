/*
 * Reads a user name from a text field, stores it through GlobalInfo and closes; the back image
 * closes without saving. Both views share one onClick that switches on the view id.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.GlobalInfo;

/**
 * Logs in with a user name, under which translation records are saved.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText mUserNameEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        findViewById(R.id.go_back_imageView).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        mUserNameEditText = findViewById(R.id.user_name_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.login_btn:
                // The text is trimmed first, so a name of only spaces counts as empty and is
                // refused with a toast. The screen stays open for another try.
                String userName = mUserNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // MineActivity shows this stored name on resume and checks it to decide whether
                // login is still needed.
                GlobalInfo.setUserName(this, userName);
                finish();
                break;
            default:
                break;
        }
    }
}
