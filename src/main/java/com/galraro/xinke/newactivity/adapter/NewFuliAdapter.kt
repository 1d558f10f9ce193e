/*
 * Each string in the list picks one of two fixed row designs, and isNew only affects the first
 * design's button label. setNewData replaces both values together before one full redraw, so the
 * list and the flag are never shown out of step. Taps on the row and on its button reach the same
 * listener with the same arguments.
 */
package com.galraro.xinke.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galraro.xinke.R

/**
 * 新人福利列表。行的内容是 "0"（新人红包，只给新用户）或 "1"（看视频翻倍领取）；
 * 点击交给 NewFuliFragment 设置的监听。
 */
class NewFuliAdapter(var list: List<String>, val context: Context, var isNew: String) : RecyclerView.Adapter<NewFuliAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_newfuli, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any value other than "0", not only "1", gets the double-reward video row.
        if (list[position] == "0") {
            holder.tv_nf_title.text = "新人红包"
            holder.tv_nf_jianjie.text = "新用户专享，登录即可领取金币红包"
            // isNew "0" means the new-user red pack has not been taken yet.
            holder.btn_nf_go.text = if (isNew == "0") "领取" else "已领取"
        } else {
            holder.tv_nf_title.text = "看视频领双倍"
            holder.tv_nf_jianjie.text = "看一段视频，新人红包翻倍领取"
            holder.btn_nf_go.text = "去观看"
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, holder.adapterPosition)
        }
        // The button needs its own handler because a clickable child takes its tap before the row
        // sees it; passing itemView keeps both paths identical for the listener.
        holder.btn_nf_go.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Example: setNewData(listOf("0", "1"), "1") shows the red pack as "已领取" above the video row.
     */
    fun setNewData(list: List<String>, isNew: String) {
        this.list = list
        this.isNew = isNew
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_nf_title: TextView = view.findViewById(R.id.tv_nf_title)
        val tv_nf_jianjie: TextView = view.findViewById(R.id.tv_nf_jianjie)
        val btn_nf_go: TextView = view.findViewById(R.id.btn_nf_go)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
