// Stands in for com.bytedance.sdk.djx.model.DJXCombo of the Pangle short-drama SDK (DJX); only named in
// IDJXService signatures, which this stand-in answers as unsupported.
package com.bytedance.sdk.djx.model;

public class DJXCombo {
}
