/* Stand-in for the Pangle (CSJ) download library's activity com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity (a plain activity). */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

public class DownloadTaskDeleteActivity extends Activity {
}
