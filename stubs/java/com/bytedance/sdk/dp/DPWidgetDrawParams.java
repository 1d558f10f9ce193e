// Stands in for com.bytedance.sdk.dp.DPWidgetDrawParams of Pangle's content SDK (DP). Called members only.
package com.bytedance.sdk.dp;

public class DPWidgetDrawParams {
    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }
}
