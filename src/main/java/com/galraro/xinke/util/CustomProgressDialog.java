/*
 * Builds a loading dialog in code: a centred vertical column holding a spinner, with a white
 * caption below it when a message is given, placed in a dialog that a touch outside cannot close
 * and whose window background is transparent.
 */
package com.galraro.xinke.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog {

    /** A small spinner with an optional text; the caller shows and dismisses it. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        // A null or empty msg adds no TextView, so only the spinner shows.
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        // getWindow can return null, so the background is changed only when a window exists;
        // making it transparent removes the default dialog panel behind the layout.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
