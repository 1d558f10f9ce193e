package com.galraro.xinke.newactivity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by MainActivity for the connectivity broadcast. On each one it posts the EventBus
 * string "有网络" when there is a connected active network and "无网络" otherwise; MainActivity
 * shows or hides its no-network banner from those.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a null intent post nothing, so subscribers hear only connectivity
        // changes.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        EventBus.getDefault().post(isConnected(context) ? "有网络" : "无网络");
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the active network is checked.
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing or still-connecting network counts as no network.
        return info != null && info.isConnected();
    }
}
