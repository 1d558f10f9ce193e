/*
 * Sends a GET on a shared OkHttpClient and hands the result to one OnCallBack on the main thread.
 * callSuccessBack gets the body of a 2xx answer; callErrorBack gets the exception message or the
 * status code otherwise.
 */
package com.galraro.xinke.newactivity.httpinfo;

import android.os.Handler;
import android.os.Looper;

import com.galraro.xinke.newactivity.interfaces.OnCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain GET whose answer is posted to the main thread, so the callback may be set right after
 * the request has started.
 */
public class OkHttpUtils {

    /**
     * Static, so all instances share one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read only on the main thread when a result arrives; if it is still null then, the result is
     * dropped.
     */
    private OnCallBack onCallBack;

    public void requestDataFromeGet(String url) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                post(false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check, so an error answer's body is consumed and closed
                // too.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    post(true, body);
                } else {
                    post(false, "请求失败：" + response.code());
                }
            }
        });
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    private void post(boolean success, String text) {
        handler.post(() -> {
            if (onCallBack == null) {
                return;
            }
            if (success) {
                onCallBack.callSuccessBack(text);
            } else {
                onCallBack.callErrorBack(text);
            }
        });
    }
}
