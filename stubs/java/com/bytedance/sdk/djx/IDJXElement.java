// Stands in for com.bytedance.sdk.djx.IDJXElement of the Pangle short-drama SDK (DJX): something
// on screen that shows a drama.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXElement {
    DJXDrama getDrama();
}
