// Stand-in for the banner library 1.4 (com.youth.banner), which no registry serves: the image
// loader that a banner calls for each of its images.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
