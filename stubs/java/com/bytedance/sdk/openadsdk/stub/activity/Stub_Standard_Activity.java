/* Stand-in for the Pangle (CSJ) ad SDK's activity com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity (a plain activity). */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Standard_Activity extends Activity {
}
