/*
 * Inflates the view_banner layout as an ImageView and gives it with the URL to the Universal Image
 * Loader singleton, which fills the image asynchronously after the view is returned.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.evmelio.android.wowifi.R;

public class BannerUtil {

    public static ImageView createBanner(Context context, String url) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ImageView image = (ImageView) inflater.inflate(R.layout.view_banner, null);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, image);

        return image;
    }

}
