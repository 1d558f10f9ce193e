/* Stand-in for the Pangle (CSJ) ad SDK's activity com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T (a plain activity). */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_SingleTask_Activity_T extends Activity {
}
