package com.galraro.xinke.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Network images for the drama covers.
 */
public class GlideUtil {

    /**
     * Loads url into imageView, scaled down to fit inside it whole. A null or empty url, or a load
     * that fails, leaves the view without an image.
     */
    public static void loadImgCenterInside(Context context, ImageView imageView, String url) {
        // A null view has nothing to load into, and Glide throws when asked to load for a
        // destroyed activity.
        if (imageView == null || !canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).centerInside().into(imageView);
    }

    /**
     * False when there is no context or its activity is going away; Glide refuses to start a load
     * for a destroyed activity, and callbacks may arrive after a fragment has left it.
     */
    static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Only an Activity can be checked; other contexts, such as the application, always count
        // as usable.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
