/*
 * Takes a record id from the intent and asks the backend for that object without blocking. When
 * the answer comes, the callback fills the content and creation-time views, or on error logs the
 * message and code and shows a toast. The views stay empty until then, and the back image finishes
 * the activity.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.model.UserTranslateRecord;

/**
 * One saved translation record, loaded by the id that the record list hands over.
 */
public class RecordItemActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "RecordItemActivity";
    private TextView mContentTextView = null;
    private TextView mTimeTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_item);

        findViewById(R.id.go_back_imageView).setOnClickListener(this);
        mContentTextView = findViewById(R.id.record_content_tv);
        mTimeTextView = findViewById(R.id.record_time_tv);

        // getStringExtra returns null when no id was passed, and the query gets that null as is.
        String recordId = getIntent().getStringExtra(Constants.TRANSLATE_RECORD_ITEM_ID);
        new BmobQuery<UserTranslateRecord>().getObject(recordId, new QueryListener<UserTranslateRecord>() {
            @Override
            public void done(UserTranslateRecord record, BmobException e) {
                // The record is read only when e is null, which marks success. The time shown is
                // the backend's creation timestamp string.
                if (e == null) {
                    mContentTextView.setText(record.getResultContent());
                    mTimeTextView.setText(record.getCreatedAt());
                } else {
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                    Toast.makeText(RecordItemActivity.this, "获取记录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back_imageView) {
            finish();
        }
    }
}
