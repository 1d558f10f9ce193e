// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QIPlayerRenderHandler, with exactly the six members the in-tree QPlayerRenderHandler implements.
package com.qiniu.qmedia.component.player

import android.view.Surface

interface QIPlayerRenderHandler {
    fun setBlindType(type: QPlayerSetting.QPlayerBlind): Boolean

    fun setPanoramaViewRotate(rotateX: Float, rotateY: Float): Boolean

    fun setPanoramaViewScale(scale: Float): Boolean

    fun setRenderRatio(ratio: QPlayerSetting.QPlayerRenderRatio): Boolean

    fun setSurface(surface: Surface?): Boolean

    fun synchSurfaceSize(width: Int, height: Int): Boolean
}
