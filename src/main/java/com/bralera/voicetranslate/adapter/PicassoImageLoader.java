/*
 * Lets the banner library load its images through Picasso. Each path is turned into a string and
 * loaded with a placeholder drawable, and fit() scales the result to the ImageView's measured
 * size.
 */
package com.bralera.voicetranslate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bralera.voicetranslate.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // An empty path leaves the image view showing whatever it held before.
        if (!TextUtils.isEmpty(path.toString())){
            Picasso.with(context).load(path.toString())
                    .placeholder(context.getResources().getDrawable(R.drawable.voice_translate_5))
                    .fit()
                    .into(imageView);
        }
    }
}
