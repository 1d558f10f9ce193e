/*
 * Part of the WindMill/ToBid ad SDK stand-in (no class of the real SDK): the blank ad view the
 * stand-in ads put up, filling its parent, with one text control ("关闭" or "跳过") in the top
 * right corner. Tapping the control takes the view away and then runs the given action.
 */
package com.windmill.sdk.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInAdView {
    private StandInAdView() {
    }

    /** Puts the ad view over the activity's content. */
    public static View show(Activity activity, String control, Runnable onControl) {
        return show((ViewGroup) activity.findViewById(android.R.id.content), control, onControl);
    }

    public static View show(ViewGroup parent, String control, Runnable onControl) {
        FrameLayout ad = new FrameLayout(parent.getContext());
        ad.setBackgroundColor(Color.DKGRAY);
        // Takes the taps meant for the screen under the ad.
        ad.setClickable(true);
        TextView button = new TextView(parent.getContext());
        button.setText(control);
        button.setTextColor(Color.WHITE);
        button.setPadding(32, 32, 32, 32);
        button.setOnClickListener(v -> {
            parent.removeView(ad);
            onControl.run();
        });
        ad.addView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }
}
