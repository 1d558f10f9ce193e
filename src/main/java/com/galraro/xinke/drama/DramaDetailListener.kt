/*
 * Handles DJX drama-player callbacks for a DramaDetailActivity, reached through the lambda
 * wrapper, and builds an overlay of three bottom-left labels on a full-size FrameLayout: title,
 * description, and episode count with status. Playback and page callbacks write playStatus and
 * index on the activity, and the overlay's timers read them. A one-second poll waits until the
 * current page index matches this overlay's own index, then schedules a five-second hide that only
 * takes effect while playing. Touching the overlay shows the labels again and restarts that hide.
 * The episode label gets a CustomViewClickListener built from the list of episode numbers.
 */
package com.galraro.xinke.drama

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener

/**
 * Returns null when container or map is null; otherwise it returns a new overlay frame, which is
 * also stored on the activity. The map supplies the title, desc, total, status and index used
 * below.
 */
class DramaDetailListener  constructor(val parent: DramaDetailListenerLambda):IDJXDramaListener() {  override fun createCustomView(container: ViewGroup?, map: MutableMap<String, Any>?): View? {
      // The extra defaults to true, so the overlay is built unless the launching intent sets it to
      // false; in that case the SDK's default view is used.
      val insert = parent.activity.intent.getBooleanExtra("key_drama_insert_custom_view", true)
      if (!insert) {
          return super.createCustomView(container, map)
      }
      var customView: View? = null
      if (container != null && map != null) {
          Log.d("DramaDetailActivity", "createCustomView: map=" + map)
          Log.d("DramaDetailActivity", "createCustomView: drama=" + parent.activity.drama)
          val labelTitle = TextView(container.context)
          labelTitle.text = map["title"]?.toString() ?: ""
          labelTitle.setTextColor(Color.parseColor("#ffffff"))
          labelTitle.textSize = 16f
          val labelTitleLayoutParams = FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
          )
          // Margins are in pixels, so the labels stack upward from the bottom: episodes at 70,
          // description at 160 (fixed 850 px wide, at most two lines, cut with an ellipsis) and
          // title at 290, all 40 from the left.
          labelTitleLayoutParams.bottomMargin = 290
          labelTitleLayoutParams.leftMargin = 40
          labelTitleLayoutParams.gravity = (Gravity.BOTTOM)
          labelTitle.layoutParams = labelTitleLayoutParams
          val labeljianjie = TextView(container.context)
          labeljianjie.text = map["desc"]?.toString() ?: ""
          labeljianjie.ellipsize = TextUtils.TruncateAt.END
          labeljianjie.maxLines = 2
          labeljianjie.setTextColor(Color.parseColor("#ffffff"))
          labeljianjie.textSize = 14f
          val labeljianjieLayoutParams = FrameLayout.LayoutParams(
              850,
              ViewGroup.LayoutParams.WRAP_CONTENT
          )
          labeljianjieLayoutParams.bottomMargin = 160
          labeljianjieLayoutParams.leftMargin = 40
          labeljianjieLayoutParams.gravity = (Gravity.BOTTOM)
          labeljianjie.layoutParams = labeljianjieLayoutParams
      val labelXJ = TextView(container.context)
      val builder = StringBuilder()
      // The status check uses equals against Int 0: an Int 0 picks the first label, and anything
      // else, including null or a Long 0, picks the second.
      builder.append("选集 · 共").append(map["total"]).append("集 · ").append(map["status"].let{
          if (it  ==  0)"已完结" else"连载中"
        }).append(" >")
      labelXJ.text = builder.toString()

      labelXJ.setTextColor(Color.parseColor("#ffffff"))
      labelXJ.textSize = 16f
      val labelXJLayoutParams = FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      )
      labelXJLayoutParams.bottomMargin = 70
      labelXJLayoutParams.leftMargin = 40
      labelXJLayoutParams.gravity = (Gravity.BOTTOM)
      labelXJ.layoutParams = labelXJLayoutParams
          // Each call overwrites activity.customView, so the activity only ever holds the most
          // recently built overlay.
          parent.activity.customView = FrameLayout(container.context)
          parent.activity.customView!!.apply {
          layoutParams = ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT
          )
          //添加子view
          addView(labelTitle)
          addView(labeljianjie)
          addView(labelXJ)
      }
          // Handler() binds to the calling thread's looper. hideLabels is posted on this handler
          // so that the poll and the touch listener can cancel and re-post the same runnable.
          val handler = Handler()
          // The hide only happens while playStatus is true. If playback is paused when it fires,
          // the labels stay visible until a touch schedules another hide.
          val  hideLabels =  object:Runnable {
              override fun run() {
                  if (parent.activity.playStatus) {
                      labelTitle.setVisibility(View.GONE)
                      labeljianjie.setVisibility(View.GONE)
                      labelXJ.setVisibility(View.GONE)
                  }
              }
          }
          val pollHandler = Handler()
          // Example: this overlay has index 3 and the user is on page 2, so the labels are made
          // visible and the poll repeats every second. Once the page change sets index to 3, the
          // hide is queued for 5 s later and polling stops. If the activity is finishing, any
          // queued hide is removed and polling also stops.
          pollHandler.postDelayed(object : Runnable {
      override fun run() {
          if (parent.activity.isFinishing) {
              handler.removeCallbacks(hideLabels)
          } else {
              if (map["index"] == parent.activity.index) {
                  handler.postDelayed(hideLabels, 5000)
              } else {
                  labelTitle.visibility = View.VISIBLE
                  labeljianjie.visibility = View.VISIBLE
                  labelXJ.visibility = View.VISIBLE
                  pollHandler.postDelayed(this, 1000)
              }
          }
      }
  }, 1000)
          parent.activity.customView!!.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(v: View?, event: MotionEvent?): Boolean {
          // A press (DOWN) shows the labels and restarts the five-second hide. A move, and every
          // other action such as UP or CANCEL, calls hideBottomInfo(true) on the detail config.
          when (event!!.action) {
              MotionEvent.ACTION_MOVE -> {
                  parent.activity.detailConfig!!.hideBottomInfo(true)
              }

              MotionEvent.ACTION_DOWN -> {
                  labelTitle.visibility = View.VISIBLE
                  labeljianjie.visibility = View.VISIBLE
                  labelXJ.visibility = View.VISIBLE
                  handler.removeCallbacks(hideLabels)
                  handler.postDelayed(hideLabels,5000)
              }

              else -> {
                  parent.activity.detailConfig!!.hideBottomInfo(true)
              }
          }
          // Returning false leaves the event to the view's own touch handling instead of consuming
          // it here.
          return false
      }
  })
          val lists = ArrayList<Int>()
     // A missing or non-numeric total makes toInt throw NumberFormatException; for example, total
     // 3 gives the list [1, 2, 3].
     val total=     map["total"].toString().toInt()
      for (i in 0 until total){
         lists.add(i+1)
      }
          labelXJ.setOnClickListener(CustomViewClickListener(this,lists,map))
      customView = parent.activity.customView
  }
      return customView
}

    /**
     * Stores the new page's index on the activity; every overlay's poll compares its own map index
     * against this value.
     */
    override fun onDJXPageChange(position: Int, data: Map<String?, Any?>?) {
        super.onDJXPageChange(position, data)
        // With null data or no index, the current index is kept.
        data?.get("index")?.let{
          // A value whose text is not an integer throws here.
          parent.activity.index = it.toString().toInt()
        }

    }

    /**
     * A pause clears playStatus, so a pending hide leaves the labels shown.
     */
    override fun onDJXVideoPause(data: Map<String?, Any?>?) {
        super.onDJXVideoPause(data)
        parent.activity.playStatus = false
    }

    /**
     * A resume sets playStatus again, so the next hide that fires takes effect.
     */
    override fun onDJXVideoContinue(data: Map<String?, Any?>?) {
        super.onDJXVideoContinue(data)
        parent.activity.playStatus = true
    }

    override fun onDJXVideoPlay(data: Map<String?, Any?>?) {
        super.onDJXVideoPlay(data)
        parent.activity.playStatus = true
    }
}
