// Stand-in for Qiniu QPlayer2's enum com.qiniu.qmedia.component.player.QPlayerState.
package com.qiniu.qmedia.component.player

enum class QPlayerState(val value: Int) {
    NONE(0),
    INIT(1),
    PREPARE(2),
    PLAYING(4),
    PAUSED_RENDER(6),
    COMPLETED(7),
    SEEKING(8),
    STOPPED(9),
    ERROR(10),
    END(11),
    MEDIA_ITEM_PREPARE(12),
    RELEASE(13)
}
