// Stands in for com.bytedance.sdk.djx.IDJXWidgetFactory of the Pangle short-drama SDK (DJX):
// makes the drama detail widget.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public interface IDJXWidgetFactory {
    IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params);
}
