// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QINetworkStateChangeListener.
package com.qiniu.qmedia.component.player

interface QINetworkStateChangeListener {
    enum class QNetworkState {
        NETWORK_NONE,
        NETWORK_MOBILE,
        NETWORK_WIFI
    }

    fun onNetworkStateChanged(state: QNetworkState)
}
