/*
 * A new dialog is built on each click from the episode numbers and the drama map given at
 * construction. The current episode and the widget are read from the DramaDetailActivity reached
 * through the listener's parent.
 */
package com.galraro.xinke.drama

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galraro.xinke.newactivity.adapter.SelectionAdapter

/**
 * The episode picker opened from the overlay's "选集" label: a bottom dialog with one cell per
 * episode, the playing one highlighted. Picking a cell moves the widget to that episode; a locked
 * one then starts the unlock flow.
 */
class CustomViewClickListener(
    private val listener: DramaDetailListener,
    private val episodes: ArrayList<Int>,
    private val map: MutableMap<String, Any>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = listener.parent.activity
        // A finishing activity cannot host a new dialog, so the tap is dropped.
        if (activity.isFinishing) return
        val dialog = Dialog(activity)
        val title = TextView(activity)
        // A missing "title" entry leaves an empty title; the count is episodes.size, so 40 entries
        // give "… 共40集".
        title.text = "${map["title"] ?: ""} · 选集 · 共${episodes.size}集"
        title.setTextColor(Color.parseColor("#FF333333"))
        title.textSize = 16f
        title.setPadding(32, 24, 32, 16)
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = GridLayoutManager(activity, 6)
        // activity.index goes in as the current episode.
        val adapter = SelectionAdapter(activity, episodes, activity.index)
        adapter.setOnItemClickListener(object : SelectionAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                dialog.dismiss()
                // The grid position maps to an episode number through the list, e.g. position 0 of
                // [1, 2, 3] picks 1. While dpWidget is null the pick only closes the dialog.
                activity.dpWidget?.setCurrentDramaIndex(episodes[position])
            }
        })
        recyclerView.adapter = adapter
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        content.addView(title)
        content.addView(recyclerView)
        dialog.setContentView(content)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Set after setContentView, so the sheet spans the full width at the bottom.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
