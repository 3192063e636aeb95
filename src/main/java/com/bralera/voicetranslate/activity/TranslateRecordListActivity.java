/*
 * Lists the current user's translation records, stored in Bmob, newest first and one page at a
 * time. Pull-to-refresh and load-more only post messages to MyHandler, which calls getInitData.
 * getInitData shows a progress dialog, queries records whose wxUserNick matches the stored user
 * name, and either replaces the list or appends to it. The shared list feeds the adapter. Tapping
 * a row opens RecordItemActivity with that record's id.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.adapter.FileListAdapter;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.model.FileItem;
import com.bralera.voicetranslate.model.UserTranslateRecord;
import com.bralera.voicetranslate.tools.LoadProgress;
import com.bralera.voicetranslate.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TranslateRecordListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {

    private static final String TAG = "TranslateRecordList";

    private ImageView mBackImageView = null;
    private SwipeRefreshView mSwipeRefreshView = null;
    private ListView mFileListView = null;
    private FileListAdapter mFileListAdapter = null;
    /**
     * The same list object is handed to FileListAdapter, so it is changed in place and the adapter
     * is then told to refresh.
     */
    private ArrayList<FileItem> mFileItemLists = null;

    /**
     * Message codes: 1000 refresh, 1001 load more, 1002 show the progress dialog, 1003 dismiss it.
     */
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;

    //目前已加载的页数
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_path);

        initView();
        initData();

    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(TranslateRecordListActivity.this);

        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipeRefreshView);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_theme, android.R.color.holo_blue_bright, R.color.colorPrimaryDark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        //设置一页的数量
        mSwipeRefreshView.setItemCount(Constants.LIST_LOAD_NUMBER);
        mSwipeRefreshView.measure(0, 0);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);

        mFileListView = (ListView) findViewById(R.id.listview);
        mFileListView.setOnItemClickListener(this);
    }

    /**
     * The dialog, handler and list are created here before getInitData, because that method and
     * its callback use all three.
     */
    private void initData() {
        //创建loadProgress实例
        mLoadProgressDialog = LoadProgress.createDialog(TranslateRecordListActivity.this, "努力加载中...");
        mMyHandler = new MyHandler();
        mFileItemLists = new ArrayList<FileItem>();

        mFileListAdapter = new FileListAdapter(TranslateRecordListActivity.this, mFileItemLists);
        mFileListView.setAdapter(mFileListAdapter);

        getInitData(false);
    }

    /**
     * @param more 是否是加载更多
     */
    private void getInitData(final boolean more) {
        // The show request is queued on the handler, so the dialog appears only after the current
        // main-thread work returns.
        Message message = new Message();
        message.arg1 = 1002;
        mMyHandler.sendMessage(message);

        // A refresh resets paging before the query, so the next load-more skips exactly one page.
        if (!more) {
            mCurrentPage = 1;
        }

        // Filters by the stored user name, sorts newest first, and limits each page to
        // Constants.LIST_LOAD_NUMBER rows.
        BmobQuery<UserTranslateRecord> query = new BmobQuery();
        query.order("-createdAt");
        query.addWhereEqualTo("wxUserNick", GlobalInfo.getUserName(TranslateRecordListActivity.this));

        //设置每页数据个数
        query.setLimit(Constants.LIST_LOAD_NUMBER);
        //设置skip是为了分页
        if (more) {
            // With a page size of 10 and mCurrentPage 1, the query skips 10 rows and returns rows
            // 11 to 20; a non-empty result then raises mCurrentPage to 2.
            query.setSkip(mCurrentPage * Constants.LIST_LOAD_NUMBER);
        }
        //执行查询方法
        query.findObjects(new FindListener<UserTranslateRecord>() {
            @Override
            public void done(List<UserTranslateRecord> list, BmobException e) {
                // The dismiss message is sent before the result is checked, so the dialog closes
                // on success and on error alike.
                Message message = new Message();
                message.arg1 = 1003;
                mMyHandler.sendMessage(message);

                if (e == null) {
                    if (list.size() > 0) {
                        if (more) {
                            // The page count grows only when rows were returned, so an empty
                            // load-more can be retried at the same offset.
                            mCurrentPage++;
                        } else {
                            // A refresh clears the old rows only once new ones have arrived.
                            mFileItemLists.clear();
                        }

                        for (int i = 0; i < list.size(); i++) {
                            FileItem fileItem = new FileItem();
                            fileItem.setFileId(list.get(i).getObjectId());
                            fileItem.setFileContent(list.get(i).getResultContent());
                            fileItem.setFileSaveTime(list.get(i).getCreatedAt());

                            mFileItemLists.add(fileItem);
                        }
                    } else if (!more) {
                        // A refresh that finds no records empties the list; an empty load-more
                        // keeps what is already shown.
                        mFileItemLists.clear();
                    }
                    mFileListAdapter.notifyDataSetChanged();
                } else {
                    // On error the list is left unchanged and the adapter is not notified.
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check skips taps on rows that no longer exist in the list.
        if (!mFileItemLists.isEmpty() && mFileItemLists.size() > position) {
            FileItem fileItem = mFileItemLists.get(position);

            Intent intent = new Intent(TranslateRecordListActivity.this, RecordItemActivity.class);
            intent.putExtra(Constants.TRANSLATE_RECORD_ITEM_ID, fileItem.getFileId());

            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);

        // The refresh spinner is stopped at once; the progress dialog shows the load instead.
        mSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        Message message = new Message();
        message.arg1 = 1001;
        mMyHandler.sendMessage(message);

        // The loading state is cleared at once; the page is fetched when code 1001 is handled.
        mSwipeRefreshView.setLoading(false);
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 1000:
                    getInitData(false);
                    break;
                case 1001:
                    getInitData(true);
                    break;
                case 1002:
                    // The dialog is not shown once the activity is finishing.
                    if (!TranslateRecordListActivity.this.isFinishing() && mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1003:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                default:
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the activity.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }

        System.gc();
    }

}
