/*
 * Binds HeZuoBean entries to rows of item_myhezuo showing the title, the url and a status label,
 * and forwards row taps by position to an optional listener. setNewData swaps in a whole new list
 * and redraws every row, which is how the rows are refreshed after a reload.
 */
package com.galraro.xinke.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galraro.xinke.R
import com.galraro.xinke.newactivity.bean.HeZuoBean

/**
 * 合作应用列表：名称、链接和是否已开放（status 1 = 开放）。
 */
class MyHeZuoAdapter(val context: Context, var list: ArrayList<HeZuoBean>) : RecyclerView.Adapter<MyHeZuoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_myhezuo, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_hz_name.text = list[position].title
        holder.tv_hz_url.text = list[position].url
        // Only status 1 gives "去看看"; any other value, such as 0 or 2, shows "对接中".
        holder.tv_hz_status.text = if (list[position].status == 1) "去看看" else "对接中"
        holder.itemView.setOnClickListener {
            // With no listener set the tap does nothing. The position is read when the tap
            // happens, not when the row was bound.
            onItemClickListener?.onItemClick(holder.itemView, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewData(list: ArrayList<HeZuoBean>) {
        // The list reference is replaced, not copied into, so later edits to the passed list show
        // up at the next redraw.
        this.list = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_hz_name: TextView = view.findViewById(R.id.tv_hz_name)
        val tv_hz_url: TextView = view.findViewById(R.id.tv_hz_url)
        val tv_hz_status: TextView = view.findViewById(R.id.tv_hz_status)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
