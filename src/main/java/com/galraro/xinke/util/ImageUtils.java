package com.galraro.xinke.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Round images, such as the user's avatar.
 */
public class ImageUtils {

    /**
     * Shows url cropped to a circle. placeholderRes is shown while loading, and stays when the url
     * is null or empty (a guest has no avatar) or the load fails.
     */
    public static void setCircleImage(Context context, ImageView imageView, String url, int placeholderRes) {
        // Same guard as GlideUtil: when it fails not even the placeholder is set.
        if (imageView == null || !GlideUtil.canLoad(context)) {
            return;
        }
        // One resource serves for all three states; fallback is what Glide shows for a null url.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
