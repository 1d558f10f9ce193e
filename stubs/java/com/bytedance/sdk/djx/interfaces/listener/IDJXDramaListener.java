// Stands in for com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener of the Pangle
// short-drama SDK (DJX): the app's hooks into the drama detail widget. Every map holds "title",
// "desc", "total", "status" and "index" (the 1-based episode), all Integer but the two texts, plus
// "drama_id" (Long). createCustomView is called once; the map it gets stays current as episodes
// change. position in onDJXPageChange is 0-based.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class IDJXDramaListener {
    /** The view returned is laid over the player; null adds nothing. */
    public View createCustomView(ViewGroup container, Map<String, Object> map) {
        return null;
    }

    public void onDJXPageChange(int position, Map<String, Object> map) {
    }

    public void onDJXVideoPlay(Map<String, Object> map) {
    }

    public void onDJXVideoPause(Map<String, Object> map) {
    }

    public void onDJXVideoContinue(Map<String, Object> map) {
    }
}
