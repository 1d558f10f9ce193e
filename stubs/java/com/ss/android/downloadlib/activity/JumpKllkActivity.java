/* Stand-in for the Pangle (CSJ) download library's activity com.ss.android.downloadlib.activity.JumpKllkActivity (a plain activity). */
package com.ss.android.downloadlib.activity;

import android.app.Activity;

public class JumpKllkActivity extends Activity {
}
