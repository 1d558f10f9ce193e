// Stand-in for Qiniu QPlayer2's enum com.qiniu.qmedia.component.player.QPlayerNotify (the notify the render handler listens for).
package com.qiniu.qmedia.component.player

enum class QPlayerNotify {
    NOTIFY_SCREEN_RENDER_FIRST_FRAME
}
