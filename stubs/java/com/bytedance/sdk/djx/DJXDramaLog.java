// Stands in for com.bytedance.sdk.djx.DJXDramaLog of the Pangle short-drama SDK (DJX); only named
// in IDJXService.uploadDramaHomeLog.
package com.bytedance.sdk.djx;

public class DJXDramaLog {
}
