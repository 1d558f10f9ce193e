/* Stand-in for TTVideoEngine's com.ss.ttvideoengine.AppInfo: only its static application context. */
package com.ss.ttvideoengine;

import android.content.Context;

public class AppInfo {
    public static Context mContext;
}
