// Stand-in for Qiniu QPlayer2's enum com.qiniu.qmedia.component.player.QPlayerNotifyParamKeys (Bundle keys of a notify).
package com.qiniu.qmedia.component.player

enum class QPlayerNotifyParamKeys(val value: String) {
    SCREEN_RENDER_FIRST_FRAME_ELAPSED_TIME("screen_render_first_frame_elapsed_time")
}
