/*
 * Pairs each title with the drawable at the same index of images, so the two must be ordered
 * alike; taps are reported by position to an optional listener.
 */
package com.galraro.xinke.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galraro.xinke.R

/**
 * “我的”页的功能格子：每个标题一格，图标按位置取自 images。
 */
class NewMyAdapter(var list: List<String>, val context: Context, val images: IntArray) : RecyclerView.Adapter<NewMyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_newmy, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_my_title.text = list[position]
        // With 6 titles and 4 icons, positions 4 and 5 skip setImageResource and keep whatever
        // image the view already holds, instead of throwing an index error.
        if (position < images.size) {
            holder.iv_my_icon.setImageResource(images[position])
        }
        holder.itemView.setOnClickListener {
            // Ignored when no listener is set.
            onItemClickListener?.onItemClick(holder.itemView, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_my_icon: ImageView = view.findViewById(R.id.iv_my_icon)
        val tv_my_title: TextView = view.findViewById(R.id.tv_my_title)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
