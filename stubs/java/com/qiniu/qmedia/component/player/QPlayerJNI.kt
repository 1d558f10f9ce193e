// Stand-in for Qiniu QPlayer2's native bridge com.qiniu.qmedia.component.player.QPlayerJNI: no native
// player behind it; it keeps the notify listeners and the render settings it is given.
package com.qiniu.qmedia.component.player

import android.view.Surface

class QPlayerJNI {
    private val notifyListeners = mutableListOf<QIPlayerNotifyListener>()
    private var blindType = QPlayerSetting.QPlayerBlind.QPLAYER_BLIND_SETTING_NONE
    private var renderRatio = QPlayerSetting.QPlayerRenderRatio.QPLAYER_RATIO_SETTING_AUTO
    private var surface: Surface? = null

    fun addPlayerNotifyListener(listener: QIPlayerNotifyListener) {
        notifyListeners.add(listener)
    }

    fun setBlindType(type: QPlayerSetting.QPlayerBlind): Boolean {
        blindType = type
        return true
    }

    fun setPanoramaViewRotate(rotateX: Float, rotateY: Float): Boolean = true

    fun setPanoramaViewScale(scale: Float): Boolean = true

    fun setRenderRatio(ratio: QPlayerSetting.QPlayerRenderRatio): Boolean {
        renderRatio = ratio
        return true
    }

    fun setSurface(surface: Surface?): Boolean {
        this.surface = surface
        return true
    }

    fun synchSurfaceSize(width: Int, height: Int): Boolean = true
}
