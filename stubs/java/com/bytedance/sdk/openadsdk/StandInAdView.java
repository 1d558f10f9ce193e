/*
 * Part of the Pangle (CSJ) ad SDK stand-in (no class of the real SDK): the blank ad view the
 * stand-in ads show, with a "关闭" control in its top right corner that runs the given action.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandInAdView {
    private StandInAdView() {
    }

    static FrameLayout create(Context context, Runnable onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setClickable(true);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> onClose.run());
        ad.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }
}
