package com.galraro.xinke.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public class UIUtils {

    /**
     * dp to whole pixels, rounded. A null context (a fragment that has left its activity) falls
     * back to the system display metrics.
     */
    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context != null
                ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        // +0.5f rounds to the nearest pixel for positive dp: 1 dp at density 1.5 is 1.5 + 0.5 =
        // 2.0, so 2.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Pops the view in: it grows from half size to full size about its centre, slightly
     * overshooting.
     */
    public static void startScaleInAnim(Context context, View view) {
        if (view == null) {
            return;
        }
        // Pivot 0.5 of the view's own width and height is its centre.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        // The overshoot briefly goes past full size before settling at 1.
        animation.setInterpolator(new OvershootInterpolator());
        view.startAnimation(animation);
    }
}
