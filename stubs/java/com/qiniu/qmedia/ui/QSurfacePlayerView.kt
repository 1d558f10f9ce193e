// Stand-in for Qiniu QPlayer2's player view com.qiniu.qmedia.ui.QSurfacePlayerView: a plain view that
// draws nothing, with the control handler of its (stand-in) player.
package com.qiniu.qmedia.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.qiniu.qmedia.component.player.QIPlayerControlHandler
import com.qiniu.qmedia.component.player.QPlayerControlHandler

class QSurfacePlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val controlHandler = QPlayerControlHandler()

    fun getPlayerControlHandler(): QIPlayerControlHandler = controlHandler
}
