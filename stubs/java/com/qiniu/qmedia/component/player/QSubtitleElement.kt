// Stand-in for Qiniu QPlayer2's com.qiniu.qmedia.component.player.QSubtitleElement: one subtitle of a media model.
package com.qiniu.qmedia.component.player

class QSubtitleElement(val name: String, val url: String, val backupUrl: String, val isSelected: Boolean)
