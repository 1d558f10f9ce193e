/* Stand-in for the Pangle (CSJ) download library's activity com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity (a plain activity). */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class AppDetailInfoActivity extends Activity {
}
