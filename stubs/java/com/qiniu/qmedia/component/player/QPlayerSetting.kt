// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QPlayerSetting: only its setting enums.
package com.qiniu.qmedia.component.player

class QPlayerSetting {
    enum class QPlayerDecoder(val value: Int) {
        QPLAYER_DECODER_SETTING_AUTO(0),
        QPLAYER_DECODER_SETTING_HARDWARE_PRIORITY(1),
        QPLAYER_DECODER_SETTING_SOFT_PRIORITY(2),
        QPLAYER_DECODER_SETTING_FIRST_FRAME_ACCEL_PRIORITY(3)
    }

    enum class QPlayerSeek(val value: Int) {
        QPLAYER_SEEK_SETTING_NORMAL(0),
        QPLAYER_SEEK_SETTING_ACCURATE(1)
    }

    enum class QPlayerStart(val value: Int) {
        QPLAYER_START_SETTING_PLAYING(0),
        QPLAYER_START_SETTING_PAUSE(1)
    }

    enum class QPlayerBlind(val value: Int) {
        QPLAYER_BLIND_SETTING_NONE(0),
        QPLAYER_BLIND_SETTING_RED(1),
        QPLAYER_BLIND_SETTING_GREEN(2),
        QPLAYER_BLIND_SETTING_BLUE(3)
    }

    enum class QPlayerRenderRatio(val value: Int) {
        QPLAYER_RATIO_SETTING_AUTO(1),
        QPLAYER_RATIO_SETTING_STRETCH(2),
        QPLAYER_RATIO_SETTING_FULL_SCREEN(3),
        QPLAYER_RATIO_SETTING_16_9(4),
        QPLAYER_RATIO_SETTING_4_3(5)
    }
}
