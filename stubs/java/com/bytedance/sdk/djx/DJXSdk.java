// Stands in for com.bytedance.sdk.djx.DJXSdk of the Pangle short-drama SDK (DJX), which no registry
// serves. Called members only: init reads the settings asset, start loads the drama catalogue
// (stubdata/dramas.json on the classpath, stubs/resources), service() answers from it, and
// factory() makes the drama detail widget. Start answers on the main looper, as the SDK does.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class DJXSdk {
    private static final String TAG = "DJXSdk";
    private static boolean inited;
    private static boolean started;
    private static String initError = "DJXSdk.init has not been called";

    private DJXSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg);
    }

    /** Reads the settings file from the app's assets; it must be a JSON object. */
    public static void init(Context context, String settingsFile, DJXSdkConfig config) {
        try (InputStream in = context.getAssets().open(settingsFile)) {
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            inited = true;
            initError = null;
        } catch (Exception e) {
            inited = false;
            initError = "settings file " + settingsFile + " unreadable: " + e;
            Log.e(TAG, initError);
        }
    }

    /** Succeeds once init has read the settings and the drama catalogue is there. */
    public static void start(final StartListener listener) {
        String msg;
        if (!inited) {
            msg = initError;
        } else {
            try {
                DJXServiceImpl.get().catalogue();
                started = true;
                msg = "success";
            } catch (RuntimeException e) {
                msg = e.getMessage();
                Log.e(TAG, "start failed: " + msg);
            }
        }
        final boolean ok = started;
        final String message = msg;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStartComplete(ok, message));
        }
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return DJXServiceImpl.get();
    }

    /** The detail widget is only made after a successful start; before that the factory answers null. */
    public static IDJXWidgetFactory factory() {
        return params -> {
            if (!started) {
                Log.e(TAG, "createDramaDetail before a successful start");
                return null;
            }
            return DJXDramaDetailFragment.create(params);
        };
    }
}
