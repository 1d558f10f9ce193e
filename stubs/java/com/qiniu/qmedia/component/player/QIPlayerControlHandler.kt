// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QIPlayerControlHandler: the player
// controls the app calls on QSurfacePlayerView.getPlayerControlHandler().
package com.qiniu.qmedia.component.player

import android.content.Context

interface QIPlayerControlHandler {
    val currentPlayerState: QPlayerState

    /** Position in milliseconds. */
    val currentPosition: Long

    fun init(context: Context): Boolean

    fun setDecodeType(type: QPlayerSetting.QPlayerDecoder): Boolean

    fun setSeekMode(mode: QPlayerSetting.QPlayerSeek): Boolean

    fun setStartAction(action: QPlayerSetting.QPlayerStart): Boolean

    fun forceAuthenticationFromNetwork(): Boolean

    fun setSpeed(speed: Float): Boolean

    fun playMediaModel(model: QMediaModel, startPos: Long): Boolean

    fun pauseRender(): Boolean

    fun resumeRender(): Boolean

    fun seek(position: Long): Boolean

    fun release(): Boolean
}
