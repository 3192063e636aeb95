/*
 * Lists products fetched by an unfiltered Bmob query in a ListView and opens a detail screen for
 * the tapped one, with an optional native ad placed as a list header. onCreate builds the views
 * and starts the query. A private Handler shows the loading dialog on message 1000 and dismisses
 * it on 1001, which is sent as soon as the query callback runs, whatever the outcome. On each
 * onResume where Tools.isShowAd() allows, up to ten ad views are requested; onADLoaded keeps one
 * at random and swaps it into the header. That header shifts list positions, and onItemClick
 * corrects for the shift.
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
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.adapter.ProductListAdapter;
import com.bralera.voicetranslate.model.Product;
import com.bralera.voicetranslate.tools.LoadProgress;
import com.bralera.voicetranslate.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity itself is the item-click, view-click and ad listener, so every callback below runs
 * on this one instance and shares its fields.
 */
public class GotoShoppingActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
        NativeExpressAD.NativeExpressADListener {

    private static final String TAG = "GotoShoppingActivity";
    private ImageView mBackImageView = null;
    private ListView mShopListView = null;
    private ProductListAdapter mProductListAdapter = null;
    /**
     * Backing list shared with the adapter made in initView. Rows are appended in place and the
     * adapter is then told to refresh, so this reference must not be replaced.
     */
    private ArrayList<Product> mProductLists = null;
    /**
     * Created in initData on the main thread, so its messages and dialog calls run on the UI
     * thread.
     */
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;
    private NativeExpressAD mNativeExpressAD = null;
    /**
     * Latest batch from onADLoaded. It starts empty so that getAdView's size check is meaningful
     * before any load.
     */
    private List<NativeExpressADView> mNativeExpressADViewLists = new ArrayList<>();
    /**
     * The one ad view shown as the list header. It is destroyed when replaced and in onDestroy.
     */
    private NativeExpressADView mNativeExpressADView = null;
    /**
     * Set once onNoAD has made its single retry. Each addAd clears it, so every resume allows one
     * more retry.
     */
    private boolean mNoADRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto_shopping);
        initView();
        // initView must run first, because the query callback in initData writes into
        // mProductLists and the adapter that initView creates.
        initData();
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mShopListView = findViewById(R.id.shop_ListView);
        mProductLists = new ArrayList<>();
        mProductListAdapter = new ProductListAdapter(this, mProductLists);
        mShopListView.setAdapter(mProductListAdapter);
        mShopListView.setOnItemClickListener(this);
    }

    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.loading));
        mMyHandler = new MyHandler();
        Message msg = new Message();
        msg.arg1 = 1000;
        // The show request goes through the handler, which checks that the dialog exists before
        // showing it.
        mMyHandler.sendMessage(msg);
        BmobQuery<Product> bmobQuery = new BmobQuery<Product>();
        // findObjects runs asynchronously. done receives either the rows with a null exception, or
        // an exception.
        bmobQuery.findObjects(new FindListener<Product>() {
            @Override
            public void done(List<Product> list, BmobException e) {
                Message msg1 = new Message();
                msg1.arg1 = 1001;
                // The dismiss is requested before the result is checked, so the dialog closes on
                // success, on an empty result and on error alike.
                mMyHandler.sendMessage(msg1);
                if (e == null) {
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Only content, image URL and name are copied into fresh Product
                            // objects. Other fields of the fetched rows are not carried to the
                            // detail screen.
                            Product product = new Product();
                            product.setProduct_content(list.get(i).getProduct_content());
                            product.setProduct_image_url(list.get(i).getProduct_image_url());
                            product.setProduct_name(list.get(i).getProduct_name());
                            mProductLists.add(product);
                        }
                        // One refresh after all rows are added, not one per row.
                        mProductListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty but successful result gets the same failure toast as an error,
                        // without any error detail.
                        Toast.makeText(GotoShoppingActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "BmobQuery fail! " + e.getMessage());
                    Toast.makeText(GotoShoppingActivity.this, "获取数据失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first positions. With the ad header present, a tap at position 3
        // maps to mProductLists index 2.
        int headerViewCount = mShopListView.getHeaderViewsCount();
        Log.i(TAG, "onItemClick():: headViewCount is " + headerViewCount);
        // The size check rejects positions past the end of the product list.
        if (!mProductLists.isEmpty() && mProductLists.size() > (position - headerViewCount)) {
            Product product = mProductLists.get(position - headerViewCount);
            Intent intent = new Intent(GotoShoppingActivity.this, ShopProductDetailActivity.class);
            // The Product goes as an intent extra, so Product must be Serializable or Parcelable
            // for this putExtra call to compile.
            intent.putExtra(Constants.PREFERENCES_GLOBAL_SELECT_PRODUCT, product);
            startActivity(intent);
        }
    }

    /**
     * Only arg1 codes 1000 (show) and 1001 (dismiss) are acted on. Any other value is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001:
                    if ((mLoadProgressDialog != null) && (mLoadProgressDialog.isShowing())) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            default:
                break;
        }
    }

    //加载广告
    private void addAd() {
        // Passing this as the listener routes onNoAD, onADLoaded and the render callbacks back to
        // this activity.
        mNativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", this);
        //设置广告静音，播放视频类广告时有效
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        mNoADRetried = false;
        // Asks for up to ten ad views. Clearing mNoADRetried just before lets onNoAD retry once
        // for this request.
        mNativeExpressAD.loadAD(10);
    }

    private ADSize getMyADSize() {
        // Full width, with the height fitted to the ad's content.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        // Requests once more with a count of 3. A further failure waits for the next resume.
        if (!mNoADRetried) {
            mNoADRetried = true;
            mNativeExpressAD.loadAD(3);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        // Replaces the batch reference. In the previous batch, every view except the header was
        // already destroyed in getAdView.
        mNativeExpressADViewLists = list;
        getAdView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Tools.isShowAd()) {
            // This runs on every resume, including the first one after onCreate, so each return to
            // this screen fetches a new ad for the header.
            addAd();
        }
    }

    private void getAdView() {
        if (mNativeExpressADViewLists.size() > 0) {
            if (mShopListView.getHeaderViewsCount() > 0) {
                // The old ad header is taken out of the list before its view is destroyed below.
                mShopListView.removeHeaderView(mNativeExpressADView);
            }
            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
            }

            Random rand = new Random();
            // nextInt(size) returns 0 to size-1. With three views, index 0, 1 or 2 is picked with
            // equal chance.
            int randNumber = rand.nextInt(mNativeExpressADViewLists.size());
            mNativeExpressADView = mNativeExpressADViewLists.get(randNumber);
            mNativeExpressADView.render();
            // The views not shown are destroyed, so only the header view stays alive.
            for (NativeExpressADView view : mNativeExpressADViewLists) {
                if (view != mNativeExpressADView) {
                    view.destroy();
                }
            }
            // isSelectable false keeps the ad header from acting as a product row. Its data object
            // is null.
            mShopListView.addHeaderView(mNativeExpressADView, null, false);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // A failed render is only logged. The view stays attached as the header.
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADCloseOverlay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing avoids a leaked-window error when the activity
        // goes away.
        if ((mLoadProgressDialog != null) && (mLoadProgressDialog.isShowing())) {
            mLoadProgressDialog.dismiss();
        }
        if (mNativeExpressADView != null) {
            // Releases the header ad, which is the only one from the last batch that getAdView did
            // not destroy.
            mNativeExpressADView.destroy();
        }
        // Only a hint to the VM to collect garbage.
        System.gc();
    }
}
