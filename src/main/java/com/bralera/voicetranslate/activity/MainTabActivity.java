/*
 * Hosts two tabs in a TabHost whose contents are MainActivity and MineActivity, run through this
 * ActivityGroup's LocalActivityManager. onCreate sets the layout and calls initView. initView
 * builds each tab from an Intent plus an inflated indicator view, then registers this class as the
 * tab-change listener. onTabChanged recolours the two indicator views so the selected one takes
 * the theme colour and the other the unselected colour.
 */
package com.bralera.voicetranslate.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.bralera.voicetranslate.R;

public class MainTabActivity extends ActivityGroup implements TabHost.OnTabChangeListener {
    private TabHost mTabHost = null;
    private View mViewMainPage;
    private View mViewMine;
    private static final String TAG = "MainTabActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tab);

        initView();
        initData();
    }

    private void initView() {
        mTabHost = (TabHost)this.findViewById(R.id.tabHost);
        mTabHost.setup();
        // The LocalActivityManager overload is what lets setContent(Intent) start an activity as a
        // tab's content, so it has to run before either addTab call below.
        mTabHost.setup(this.getLocalActivityManager());
        Intent intent;

        /**
         * 第一个tab页面
         */
        intent = new Intent(MainTabActivity.this, MainActivity.class);
        mViewMainPage = LayoutInflater.from(MainTabActivity.this).inflate(R.layout.menu_tab_main_layout, null);
        mViewMainPage.setBackgroundColor(getResources().getColor(R.color.color_theme));
        mTabHost.addTab(mTabHost.newTabSpec("MAIN_PAGE").setIndicator(mViewMainPage).setContent(intent));


        /**
         * 第二个tab页面
         */
        intent = new Intent(this, MineActivity.class);
        mViewMine = LayoutInflater.from(MainTabActivity.this).inflate(R.layout.menu_tab_mine_layout, null);
        mViewMine.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
        mTabHost.addTab(mTabHost.newTabSpec("MINE").setIndicator(mViewMine).setContent(intent));

        // The listener is attached only after tab 0 is selected, so the starting colours come from
        // the setBackgroundColor calls above and not from onTabChanged.
        mTabHost.setCurrentTab(0);
        //让TabHost监听tab Activity的切换
        mTabHost.setOnTabChangedListener(this);
    }

    private void initData() {

    }

    @Override
    public void onTabChanged(String tabId) {
        Log.i(TAG,tabId);
        // The ids compared here must match the tag strings given to newTabSpec; any other id
        // leaves both indicator colours unchanged.
        if (tabId.equals("MAIN_PAGE")){
            mViewMainPage.setBackgroundColor(getResources().getColor(R.color.color_theme));
            mViewMine.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
        }else if (tabId.equals("MINE")){
            mViewMainPage.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mViewMine.setBackgroundColor(getResources().getColor(R.color.color_theme));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
