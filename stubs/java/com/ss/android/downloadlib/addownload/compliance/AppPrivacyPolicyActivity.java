/* Stand-in for the Pangle (CSJ) download library's activity com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity (a plain activity). */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class AppPrivacyPolicyActivity extends Activity {
}
