// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QStreamElement: one stream of a media model.
package com.qiniu.qmedia.component.player

class QStreamElement(
    val userType: String, val urlType: Int, val quality: Int, val url: String, val isSelected: Boolean,
    val backupUrl: String, val referer: String, val videoRenderType: Int, val hlsDRMKey: String,
    val mp4DrmKey: String, val mp4QNDrmComKey: String, val mp4QNDrmFileKey: String
)
