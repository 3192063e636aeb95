package com.bralera.voicetranslate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout around a ListView that also loads more: when the user scrolls the list to
 * its end, the list holds at least a page and nothing is loading yet, it calls onLoadMore.
 */
public class SwipeRefreshView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView mListView = null;
    private TextView mFooterView = null;
    private OnLoadMoreListener mOnLoadMoreListener = null;
    private int mItemCount = 0;
    private boolean mIsLoading = false;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setText("加载中...");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                mListView.setOnScrollListener(this);
            }
        }
    }

    /**
     * The number of items in a page: a shorter list is complete and loads no more.
     */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Shows the footer while loading and hides it again.
     */
    public void setLoading(boolean loading) {
        if (mListView == null || loading == mIsLoading) {
            return;
        }
        mIsLoading = loading;
        if (loading) {
            mListView.addFooterView(mFooterView, null, false);
        } else {
            mListView.removeFooterView(mFooterView);
        }
    }

    /**
     * A scroll of the user's that comes to rest at the end of the list loads more; the layout
     * that follows each loaded page is no scroll and loads nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = view.getCount();
        if (scrollState == SCROLL_STATE_IDLE && mOnLoadMoreListener != null && !mIsLoading
                && count >= mItemCount && view.getLastVisiblePosition() == count - 1) {
            setLoading(true);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
