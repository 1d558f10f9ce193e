// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QPlayerControlHandler: a player
// that decodes and renders nothing but keeps its settings, state and position.
package com.qiniu.qmedia.component.player

import android.content.Context

class QPlayerControlHandler : QIPlayerControlHandler {
    override var currentPlayerState = QPlayerState.NONE
        private set
    override var currentPosition = 0L
        private set
    private var decodeType = QPlayerSetting.QPlayerDecoder.QPLAYER_DECODER_SETTING_AUTO
    private var seekMode = QPlayerSetting.QPlayerSeek.QPLAYER_SEEK_SETTING_NORMAL
    private var startAction = QPlayerSetting.QPlayerStart.QPLAYER_START_SETTING_PLAYING
    private var speed = 1.0f
    private var mediaModel: QMediaModel? = null

    override fun init(context: Context): Boolean {
        currentPlayerState = QPlayerState.INIT
        return true
    }

    override fun setDecodeType(type: QPlayerSetting.QPlayerDecoder): Boolean {
        decodeType = type
        return true
    }

    override fun setSeekMode(mode: QPlayerSetting.QPlayerSeek): Boolean {
        seekMode = mode
        return true
    }

    override fun setStartAction(action: QPlayerSetting.QPlayerStart): Boolean {
        startAction = action
        return true
    }

    override fun forceAuthenticationFromNetwork(): Boolean = true

    override fun setSpeed(speed: Float): Boolean {
        this.speed = speed
        return true
    }

    /** Starts playing, or paused when the start action says so. */
    override fun playMediaModel(model: QMediaModel, startPos: Long): Boolean {
        mediaModel = model
        currentPosition = startPos
        currentPlayerState = if (startAction == QPlayerSetting.QPlayerStart.QPLAYER_START_SETTING_PLAYING)
            QPlayerState.PLAYING else QPlayerState.PAUSED_RENDER
        return true
    }

    override fun pauseRender(): Boolean {
        currentPlayerState = QPlayerState.PAUSED_RENDER
        return true
    }

    override fun resumeRender(): Boolean {
        currentPlayerState = QPlayerState.PLAYING
        return true
    }

    override fun seek(position: Long): Boolean {
        currentPosition = position
        return true
    }

    override fun release(): Boolean {
        mediaModel = null
        currentPlayerState = QPlayerState.RELEASE
        return true
    }
}
