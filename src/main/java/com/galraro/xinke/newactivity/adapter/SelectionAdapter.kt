/*
 * Lists integer values in item_selection rows, coloring the row whose value equals index orange
 * and the others dark gray, and forwards row taps with their position to one optional listener.
 * Callers that change list or index must notify the adapter themselves, because neither property
 * triggers a redraw.
 */
package com.galraro.xinke.newactivity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galraro.xinke.R

class SelectionAdapter constructor(val context:Context, var list:ArrayList<Int>, var index:Int): RecyclerView.Adapter<SelectionAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View = LayoutInflater.from(parent.context).inflate(R.layout.item_selection,parent,false)
        return ViewHolder(view)
    }

    /**
     * Both color branches are set because rows are recycled; without the else, a reused row would
     * keep an old orange.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_item_selection.text = list[position].toString()
        // Matches by value, not by position: with list [5, 6, 7] and index 6, the second row is
        // orange.
        if(holder.tv_item_selection.text.equals(index.toString())){
            holder.tv_item_selection.setTextColor(Color.parseColor("#F4A460"))
        }else{
            holder.tv_item_selection.setTextColor(Color.parseColor("#FF333333"))
        }
        //增加点击事件
        holder.itemView.setOnClickListener{
            onItemClickListener?.onItemClick(holder.itemView,position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val tv_item_selection: TextView = view.findViewById(R.id.tv_item_selection)
    }
    //一步一步的设置点击事件
    private var onItemClickListener: SelectionAdapter.OnItemClickListener? = null
    //写一个方法来设置点击事件
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
    //定义一个接口  里面写点击事件里面所有要设置的点击效果
    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
    //获取设置的点击事件
    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }
    //写一个方法来进行调用设置点击事件
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
