/*
 * Collects stream and subtitle entries in two growing lists and turns them into a QMediaModel in
 * build. build copies each list into a new array, so adding more entries afterwards does not
 * change models already built.
 */
package com.qiniu.qmedia.component.player

class QMediaModelBuilder {

    private val mediaElements: ArrayList<QStreamElement> = ArrayList()
    private val subtitleElements: ArrayList<QSubtitleElement> = ArrayList()

    fun addStreamElement(userType: String, type: QURLType, quality: Int, url: String, isDefault: Boolean, referer: String = "", backupUrl: String = "", videoRenderType: QVideoRenderType = QVideoRenderType.PLANE, hlsDrmKey: String = "", mp4DrmKey: String = "", mp4QNDrmComKey: String = "", mp4QNDrmFileKey: String = "") {

        // Each QVIDEO entry is inserted at index 0, so every QVIDEO entry comes before the other
        // types and the last one added comes first; for example, adding A (other), V1, then V2
        // gives [V2, V1, A].
        if (type == QURLType.QVIDEO) {
            // QVIDEO streams are placed at the front of the list
            mediaElements.add(0, QStreamElement(
                userType, type.value, quality,
                url, isDefault,
                backupUrl, referer,
                videoRenderType.value, hlsDrmKey, mp4DrmKey, mp4QNDrmComKey, mp4QNDrmFileKey)
            )
        } else
            mediaElements.add(QStreamElement(
                userType, type.value,
                quality, url,
                isDefault, backupUrl,
                referer, videoRenderType.value, hlsDrmKey, mp4DrmKey, mp4QNDrmComKey, mp4QNDrmFileKey)
            )
    }

    fun addSubtitleElement(name: String, url: String, isDefault: Boolean) {

        // The third argument is always an empty string here; only the name, url and default flag
        // come from the caller.
        subtitleElements.add(QSubtitleElement(name, url, "", isDefault))
    }

    /**
     * isReconstructTimeLine defaults to false, while isLive must be given on each call.
     */
    fun build(isLive: Boolean, isReconstructTimeLine: Boolean = false): QMediaModel {

        return QMediaModel(mediaElements.toTypedArray(), isLive, subtitleElements.toTypedArray(), isReconstructTimeLine)
    }
}
