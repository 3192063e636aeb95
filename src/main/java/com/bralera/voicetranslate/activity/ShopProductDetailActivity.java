/*
 * Shows one product passed in through the starting intent: its name, its image loaded by Picasso
 * and its text. Four seconds after setup it may request an interstitial ad, but only if the screen
 * still exists, both Tools ad checks pass and a random draw hits. The activity acts as its own ad
 * listener, shows the ad as soon as it arrives and releases it in onDestroy.
 */
package com.bralera.voicetranslate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.model.Product;
import com.bralera.voicetranslate.tools.Tools;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class ShopProductDetailActivity extends Activity implements View.OnClickListener, UnifiedInterstitialADListener
{
    private static final String TAG = "ShopProductDetail";
    private ImageView mBackImageView = null;

    private Product mSelectProduct = null;
    private TextView mProductNameTextView = null;
    private ImageView mProductImageView = null;
    private TextView mProductContentTextView = null;
    /**
     * Holds at most one interstitial at a time; getIAD replaces it and onDestroy releases it.
     */
    private UnifiedInterstitialAD mUnifiedInterstitialAD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product_detail);

        initView();
        initData();
    }

    private void initView()
    {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mProductNameTextView = (TextView)findViewById(R.id.name_textView);
        mProductImageView = (ImageView) findViewById(R.id.product_ImageView);
        mProductContentTextView = (TextView) findViewById(R.id.copy_content_textView);
    }

    private void initData()
    {
        // getExtras returns null when the intent carries no extras. This screen must therefore be
        // started with a bundle holding the product under Constants.PREFERENCES_GLOBAL_SELECT_PRODUCT.
        Bundle bundle = getIntent().getExtras();
        mSelectProduct = (Product) bundle.getSerializable(Constants.PREFERENCES_GLOBAL_SELECT_PRODUCT);
        // When the bundle holds no product, the views keep their layout content.
        if(mSelectProduct != null)
        {
            mProductNameTextView.setText(mSelectProduct.getProduct_name());
            // The shopping_bg drawable shows until the image has loaded.
            Picasso.with(this).load(mSelectProduct.getProduct_image_url()).placeholder(R.drawable.shopping_bg).into(mProductImageView);
            mProductContentTextView.setText(mSelectProduct.getProduct_content());
        }

        // 延时后以随机概率加载插屏广告
        new Handler().postDelayed(new Runnable()
        {
            // The Handler is created on the thread running onCreate, so this check runs there
            // about 4000 ms later.
            @Override
            public void run()
            {
                // Nothing is requested once the screen is destroyed, as onDestroy has already run.
                if(!isDestroyed() && Tools.isShowAd() && Tools.isShowInsertAd(ShopProductDetailActivity.this))
                {
                    // nextInt(18) returns 0 to 17, so matching 2 gives a 1 in 18 chance, about 5.6
                    // percent, each time this check runs.
                    if(new Random().nextInt(18) == 2)
                    {
                        getIAD().loadAD();
                    }
                }
            }
        },4000);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.go_back_imageView:
            {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Closes and destroys any earlier interstitial before building a new one with this activity as
     * its listener, so repeated loads never leave two ads alive.
     */
    private UnifiedInterstitialAD getIAD()
    {
        if(mUnifiedInterstitialAD != null)
        {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        return mUnifiedInterstitialAD;
    }

    @Override
    public void onADReceive()
    {
        // The ad is shown as soon as it is received; the null check covers the case where
        // onDestroy has already released it.
        if (mUnifiedInterstitialAD != null)
        {
            mUnifiedInterstitialAD.show();
        }
    }

    @Override
    public void onVideoCached() {
    }

    /**
     * A missing ad is ignored, and no retry is made.
     */
    @Override
    public void onNoAD(AdError error) {
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADOpened()
    {
    }

    @Override
    public void onADClicked()
    {
    }

    @Override
    public void onADLeftApplication()
    {
    }

    @Override
    public void onADClosed()
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Uses the same release steps as getIAD, and clears the field so that a late onADReceive
        // does nothing.
        if(mUnifiedInterstitialAD != null)
        {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
    }
}
