package com.galraro.xinke.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Compares the server's version code with the installed app's and, when the server's is newer,
 * offers the download.
 */
public class UpdateApkHelper {
    private static final String TAG = "UpdateApkHelper";
    /**
     * Created eagerly; the helper holds no state, so one instance serves every caller.
     */
    private static final UpdateApkHelper INSTANCE = new UpdateApkHelper();

    private UpdateApkHelper() {
    }

    public static UpdateApkHelper getInstance() {
        return INSTANCE;
    }

    /**
     * versionCode is the server's (appversioncode), a whole number as text. When it is greater than
     * the app's own versionCode, a dialog "发现新版本" offers 立即更新, which opens downloadUrl in
     * whatever handles it (the browser downloads the APK). Nothing happens when it is not greater,
     * when it is not a number, or when context is not a live Activity.
     */
    public void checkVersion(Context context, String versionCode, String downloadUrl) {
        if (context == null) {
            return;
        }
        // Bad or missing text gives -1, so serverCode <= appCode holds for any installed app.
        long serverCode = parseVersionCode(versionCode);
        long appCode = appVersionCode(context);
        Log.d(TAG, "server version " + versionCode + ", app version " + appCode);
        // E.g. server "105" with app 104 shows the dialog; "104" or "abc" returns here.
        if (serverCode <= appCode) {
            return;
        }
        // An application or service context cannot host a dialog, so only an Activity gets one.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Showing a dialog on a finishing or destroyed activity fails.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("有新版本可以更新，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(activity, downloadUrl);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** -1 when the text is missing or not a whole number, so it never counts as newer. */
    static long parseVersionCode(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return -1;
        }
        try {
            // trim accepts " 105 "; "1.0" is not a whole number and gives -1.
            return Long.parseLong(versionCode.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The installed app's versionCode, or Long.MAX_VALUE if it cannot be read (never update). */
    static long appVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code also holds versionCodeMajor; before that only the int
            // field exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }

    private static void openDownload(Context context, String downloadUrl) {
        // An empty url gives a toast instead of an intent with an empty Uri.
        if (TextUtils.isEmpty(downloadUrl)) {
            Toast.makeText(context, "下载地址无效", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl.trim())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开下载地址的应用", Toast.LENGTH_LONG).show();
        }
    }
}
