package com.galraro.xinke.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.galraro.xinke.netword.RetrofitManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.schedulers.Schedulers;

public class UtilBox {

    /**
     * Sends an error text to the server's error record. The answer and any failure are ignored,
     * so a failing report never reports itself again.
     */
    public static void postRecordError(Context context, String msg) {
        RetrofitManager.getInstance().getApiService().recordError(msg)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, error -> { });
    }

    /** Lower-case hex MD5 of s followed by key (UTF-8). */
    public static String StringToMD5(String s, String key) {
        // key is appended with no separator: ("ab", "c") and ("a", "bc") give the same hash.
        return MD5(s + key, "UTF-8");
    }

    /** Lower-case hex MD5 of s encoded with the given charset. */
    public static String MD5(String s, String charset) {
        byte[] digest;
        try {
            // An unknown charset name throws UnsupportedCharsetException, which is not caught
            // here.
            digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName(charset)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff gives 0 to 255, and %02x pads to two digits, so 10 prints as 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static void showDialog(Context context, String msg, ProgressDialog dialog) {
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
