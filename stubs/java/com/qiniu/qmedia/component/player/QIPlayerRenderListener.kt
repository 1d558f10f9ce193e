// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QIPlayerRenderListener.
package com.qiniu.qmedia.component.player

interface QIPlayerRenderListener {
    fun onFirstFrameRendered(elapsedTime: Long)
}
