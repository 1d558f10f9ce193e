/*
 * Makes an activity's status bar white and switches its icons to dark so they stay visible against
 * it.
 */
package com.galraro.xinke.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarUtils {

    /** A white status bar with dark icons. */
    public static void setStatusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        // ORing keeps the flags the decor view already has instead of replacing them.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
