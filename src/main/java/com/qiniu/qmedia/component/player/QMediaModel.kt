/*
 * Carries the stream and subtitle arrays with the live and timeline flags; both getters return the
 * stored arrays themselves, not copies.
 */
package com.qiniu.qmedia.component.player

class QMediaModel(private val streamElements: Array<QStreamElement>, val isLive: Boolean,
                  private val subtitleElements: Array<QSubtitleElement>, val isReconstructTimeLine: Boolean) {

    fun getStreamElements(): Array<QStreamElement> {
        return streamElements
    }

    fun getSubtitleElements(): Array<QSubtitleElement> {
        return subtitleElements
    }
}
