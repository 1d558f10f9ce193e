// Stand-in for Qiniu QPlayer2's enum com.qiniu.qmedia.component.player.QURLType.
package com.qiniu.qmedia.component.player

enum class QURLType(val value: Int) {
    QAUDIO_AND_VIDEO(0),
    QAUDIO(1),
    QVIDEO(2),
    NONE(5)
}
