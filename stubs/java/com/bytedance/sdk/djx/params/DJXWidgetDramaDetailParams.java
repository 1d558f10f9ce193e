// Stands in for com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams of the Pangle short-drama
// SDK (DJX): what the drama detail widget is made with (the drama, where the user came from, the
// unlock ad mode, the app's drama and unlock listeners, the display config).
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;

public class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom {
        DEFAULT
    }

    public DJXDrama drama;
    public DJXDramaEnterFrom from = DJXDramaEnterFrom.DEFAULT;
    public DJXDramaUnlockAdMode adMode = DJXDramaUnlockAdMode.MODE_COMMON;
    public IDJXDramaListener listener;
    public IDJXDramaUnlockListener unlockListener;
    public DJXDramaDetailConfig detailConfig = DJXDramaDetailConfig.obtain();

    private DJXWidgetDramaDetailParams() {
    }

    public static DJXWidgetDramaDetailParams obtain() {
        return new DJXWidgetDramaDetailParams();
    }

    public DJXWidgetDramaDetailParams drama(DJXDrama drama) {
        this.drama = drama;
        return this;
    }

    public DJXWidgetDramaDetailParams from(DJXDramaEnterFrom from) {
        this.from = from;
        return this;
    }

    public DJXWidgetDramaDetailParams adMode(DJXDramaUnlockAdMode adMode) {
        this.adMode = adMode;
        return this;
    }

    public DJXWidgetDramaDetailParams listener(IDJXDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DJXWidgetDramaDetailParams unlockListener(IDJXDramaUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
        return this;
    }

    public DJXWidgetDramaDetailParams detailConfig(DJXDramaDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
        return this;
    }
}
