// Stands in for the detail config of the Pangle short-drama SDK (DJX): display options of the
// drama detail widget. hideBottomInfo hides the widget's own bottom bar (title, synopsis, episode
// list link), which an app that inserts its own overlay does not want; hideBack hides its back
// button. The widget reads them each time it redraws, so later changes apply too.
package com.bytedance.sdk.djx.params;

public class DJXDramaDetailConfig {
    private boolean hideBottomInfo;
    private boolean hideBack;

    private DJXDramaDetailConfig() {
    }

    public static DJXDramaDetailConfig obtain() {
        return new DJXDramaDetailConfig();
    }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) {
        this.hideBottomInfo = hide;
        return this;
    }

    public DJXDramaDetailConfig hideBack(boolean hide) {
        this.hideBack = hide;
        return this;
    }

    public boolean isHideBottomInfo() {
        return hideBottomInfo;
    }

    public boolean isHideBack() {
        return hideBack;
    }
}
