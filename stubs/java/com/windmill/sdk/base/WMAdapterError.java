/* Stand-in for the WindMill/ToBid ad SDK's com.windmill.sdk.base.WMAdapterError (used only as a parameter type). */
package com.windmill.sdk.base;

public class WMAdapterError {
}
