/* Stand-in for the Pangle (CSJ) ad SDK's activity com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity (a plain activity). */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Activity extends Activity {
}
