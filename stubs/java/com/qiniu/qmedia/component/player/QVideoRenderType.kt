// Stand-in for Qiniu QPlayer2's enum com.qiniu.qmedia.component.player.QVideoRenderType.
package com.qiniu.qmedia.component.player

enum class QVideoRenderType(val value: Int) {
    NONE(-1),
    PLANE(0),
    PANORAMA_EQUIRECT_ANGULAR(1)
}
