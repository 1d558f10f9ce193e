// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QIPlayerNotifyListener.
package com.qiniu.qmedia.component.player

import android.os.Bundle

interface QIPlayerNotifyListener {
    fun onNotify(id: QPlayerNotify, data: Bundle?)
}
