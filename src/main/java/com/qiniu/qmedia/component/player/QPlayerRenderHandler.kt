/*
 * Forwards each render setting to mQPlayerJNI and returns its Boolean result unchanged. In its
 * init block it also registers a notify listener on the same QPlayerJNI, which turns the
 * first-frame notification into onFirstFrameRendered calls. Those calls go to every listener in
 * the list, in the order the listeners were added.
 */
package com.qiniu.qmedia.component.player

import android.os.Bundle
import android.view.Surface

class QPlayerRenderHandler(private val mQPlayerJNI: QPlayerJNI) : QIPlayerRenderHandler {

    /**
     * The list is iterated on each first-frame notification, so adding or removing a listener
     * inside onFirstFrameRendered throws ConcurrentModificationException.
     */
    private val mQPlayerRenderListeners: MutableList<QIPlayerRenderListener> = mutableListOf()

    init {

        mQPlayerJNI.addPlayerNotifyListener(object : QIPlayerNotifyListener {

            override fun onNotify(id: QPlayerNotify, data: Bundle?) {

                // All other notification ids are ignored by this handler.
                when (id) {
                    QPlayerNotify.NOTIFY_SCREEN_RENDER_FIRST_FRAME -> {

                        // data must be present for this id, because the !! throws
                        // NullPointerException otherwise; the elapsed time is passed on as read.
                        val firstFrameElapsedTime = data!!.getLong(QPlayerNotifyParamKeys.SCREEN_RENDER_FIRST_FRAME_ELAPSED_TIME.value)
                        for (playerRenderListener in mQPlayerRenderListeners) playerRenderListener.onFirstFrameRendered(firstFrameElapsedTime)
                    }
                }
            }
        })
    }

    fun addPlayerRenderListener(listener: QIPlayerRenderListener) {

        mQPlayerRenderListeners.add(listener)
    }

    fun removePlayerRenderListener(listener: QIPlayerRenderListener) {

        // remove drops only the first matching entry, so a listener added twice is still
        // registered once afterwards.
        mQPlayerRenderListeners.remove(listener)
    }

    fun removeAllPlayerRenderListener() {

        mQPlayerRenderListeners.clear()
    }

    override fun setBlindType(type: QPlayerSetting.QPlayerBlind): Boolean {

        return mQPlayerJNI.setBlindType(type)
    }

    override fun setPanoramaViewRotate(rotateX: Float, rotateY: Float): Boolean {

        return mQPlayerJNI.setPanoramaViewRotate(rotateX, rotateY)
    }

    override fun setPanoramaViewScale(scale: Float): Boolean {

        return mQPlayerJNI.setPanoramaViewScale(scale)
    }

    override fun setRenderRatio(ratio: QPlayerSetting.QPlayerRenderRatio): Boolean {

        return mQPlayerJNI.setRenderRatio(ratio)
    }

    /**
     * A null surface is passed to mQPlayerJNI as it is.
     */
    override fun setSurface(surface: Surface?): Boolean {

        return mQPlayerJNI.setSurface(surface)
    }

    override fun synchSurfaceSize(width: Int, height: Int): Boolean {

        return mQPlayerJNI.synchSurfaceSize(width, height)
    }
}
