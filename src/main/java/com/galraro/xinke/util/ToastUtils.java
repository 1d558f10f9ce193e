package com.galraro.xinke.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** Callers may pass a detached fragment's null activity; nothing is shown then. */
    public static void showToastLong(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
