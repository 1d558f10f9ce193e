/*
 * Watches connectivity and reports a coarse state (mobile, wifi or none) to a single listener. The
 * ConnectivityManager is looked up once from the application context during construction. start
 * stores the listener and registers one shared callback: the default-network callback on API 24+,
 * or an unfiltered NetworkRequest on older versions. The callback derives a state from the
 * network's transports in onAvailable, reports none in onLost, and only logs capability changes.
 * stop unregisters the callback and clears the manager and context, so a later start registers
 * nothing.
 */
package com.qiniu.qmedia.component.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log

/**
 * With a null context the manager stays null, and every call on it below becomes a silent no-op.
 */
internal class QNetworkStateMonitor(private var mContext: Context?) {

    companion object {

        const val TAG = "QNetworkStateMonitor"
    }

    /**
     * Only one listener is held, and calling start again replaces it.
     */
    private var mNetworkStateChangeListener: QINetworkStateChangeListener? = null

    private var mConnectivityManager: ConnectivityManager? = null
    /**
     * One callback instance is kept so that stop unregisters the same object that start
     * registered.
     */
    private val mNetworkCallback = object : ConnectivityManager.NetworkCallback() {

        /**
         * 当网络连接成功时会被调用
         */
        override fun onAvailable(network: Network) {

            super.onAvailable(network)
            Log.d(TAG, "onAvailable被调用")

            // If the manager is null or the capabilities lookup returns null, no state is reported
            // for this network.
            mConnectivityManager?.getNetworkCapabilities(network)?.let { networkCapabilities ->

                val isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                val isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                val isVPN = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                val isInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

                // The validated flag is only logged, on API 23+, and does not affect the reported
                // state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    Log.d(TAG, "onAvailable：isInternet = $isInternet, isValidated = $isValidated, isWifi = $isWifi, isCellular = $isCellular, isVPN = $isVPN")
                } else
                    Log.d(TAG, "onAvailable：isInternet = $isInternet, isWifi = $isWifi, isCellular = $isCellular, isVPN = $isVPN")

                // 判断是否有网络
                Log.d(TAG, "有网了")
                // Cellular wins over wifi when both transports are present; a network with neither
                // is reported as NETWORK_NONE even though it just became available.
                var networkState = QINetworkStateChangeListener.QNetworkState.NETWORK_NONE
                if (isCellular)
                    networkState = QINetworkStateChangeListener.QNetworkState.NETWORK_MOBILE
                else if (isWifi)
                    networkState = QINetworkStateChangeListener.QNetworkState.NETWORK_WIFI
                mNetworkStateChangeListener?.onNetworkStateChanged(networkState)
            }
        }

        /**
         * 网络能力发生变化时会被调用
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {

            super.onCapabilitiesChanged(network, networkCapabilities)
            Log.d(TAG, "onCapabilitiesChanged，networkCapabilities = $networkCapabilities")
        }

        /**
         * 网络断开时被调用
         */
        override fun onLost(network: Network) {

            super.onLost(network)
            Log.d(TAG, "onLost被调用")

            // 判断是否有网络
            Log.d(TAG, "没网了")
            // The lost network is reported as NETWORK_NONE without checking any other network that
            // may still be connected.
            mNetworkStateChangeListener?.onNetworkStateChanged(QINetworkStateChangeListener.QNetworkState.NETWORK_NONE)
        }
    }

    init {
        // The safe cast gives null instead of throwing when the service is missing or has another
        // type.
        mConnectivityManager = mContext?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    fun start(listener: QINetworkStateChangeListener) {

        this.mNetworkStateChangeListener = listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mConnectivityManager?.registerDefaultNetworkCallback(mNetworkCallback)
        } else {
            // The request is built without any filters, so callbacks are not limited to the
            // default network.
            val builder = NetworkRequest.Builder()
            val networkRequest = builder.build()
            mConnectivityManager?.registerNetworkCallback(networkRequest, mNetworkCallback)
        }
    }

    fun stop() {

        // stop should follow start, because the platform throws IllegalArgumentException when
        // unregistering a callback that was never registered.
        mConnectivityManager?.unregisterNetworkCallback(mNetworkCallback)
        mConnectivityManager = null
        mContext = null
    }
}
