// Stands in for com.bytedance.sdk.dp.DPSdk of Pangle's content SDK (DP, short-video feed), which no
// registry serves. Called members only: init, start, factory. Its short videos are the "videos" list
// ([{title, url}]) of stubdata/content.json on the classpath (stubs/resources).
package com.bytedance.sdk.dp;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DPSdk {
    private static List<String[]> videos;

    private DPSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    /**
     * Does nothing here; the real init sets up the SDK from the named config.
     */
    public static void init(Context context, String configName, DPSdkConfig config) {
    }

    /** Reads the video list; succeeds when the data file is there. */
    public static void start(StartListener listener) {
        boolean ok = !videos().isEmpty();
        if (listener != null) {
            listener.onStartComplete(ok, ok ? "success" : "no videos in stubdata/content.json");
        }
    }

    public static IDPWidgetFactory factory() {
        return new IDPWidgetFactory() {
            @Override
            public IDPWidget createDraw(DPWidgetDrawParams params) {
                final DPDrawFragment fragment = new DPDrawFragment();
                return new IDPWidget() {
                    @Override
                    public androidx.fragment.app.Fragment getFragment() {
                        return fragment;
                    }

                    @Override
                    public void destroy() {
                    }
                };
            }
        };
    }

    /** Each entry is {title, url}. */
    static synchronized List<String[]> videos() {
        if (videos == null) {
            List<String[]> list = new ArrayList<>();
            try (InputStream in = DPSdk.class.getClassLoader().getResourceAsStream("stubdata/content.json")) {
                if (in != null) {
                    JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonArray array = root.has("videos") ? root.getAsJsonArray("videos") : new JsonArray();
                    for (JsonElement e : array) {
                        JsonObject o = e.getAsJsonObject();
                        list.add(new String[]{o.get("title").getAsString(), o.has("url") ? o.get("url").getAsString() : ""});
                    }
                }
            } catch (Exception e) {
                list.clear();
            }
            videos = list;
        }
        return videos;
    }
}
