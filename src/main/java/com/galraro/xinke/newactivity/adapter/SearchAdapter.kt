/*
 * Shows search results as a RecyclerView list, binding each InfoData's thumbnail, episode count,
 * name, intro and tags into an item_history row and painting the first occurrence of the keyword
 * in the name red. The caller supplies the list and keyword at construction or through
 * setNewDatas, which redraws every row. Row taps go to one optional OnItemClickListener, set by
 * either setter, along with the bound position.
 */
package com.galraro.xinke.newactivity.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galraro.xinke.R
import com.galraro.xinke.newactivity.bean.ShortPlayListBean
import com.galraro.xinke.util.GlideUtil

/**
 * 搜索结果列表，名称中的搜索关键字标红
 * */
class SearchAdapter constructor(val context:Context, var list:ArrayList<ShortPlayListBean.InfoData>, var sousuo:String):RecyclerView.Adapter<SearchAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View = LayoutInflater.from(parent.context).inflate(R.layout.item_history,parent,false)
        return ViewHolder(view)
    }
    /**
     * Runs for each visible row, and every text field is rewritten here, so recycled views carry
     * nothing over from an earlier item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //设置网络图片
        GlideUtil.loadImgCenterInside(context,holder.iv_history,list?.get(position)?.thumb_image)
        Log.d("查看标签",list?.get(position).toString())
        holder.tv_historyjishu.text = list?.get(position)?.total_count.toString()+"集全"
        holder.tv_historyname.text = list?.get(position)?.display_name.toString()
        // Only the first, case-sensitive match is colored: the name "abcab" with the keyword "ab"
        // gives start 0 and a red span from 0 to 2. No match gives -1, and the name stays
        // uncolored. An empty keyword skips this block and keeps the plain name set above.
        if(!sousuo.equals("")){
            val string = SpannableString(list?.get(position)?.display_name.toString())
            val start = list?.get(position)?.display_name.toString().indexOf(sousuo)
            if(start >= 0){
                string.setSpan(ForegroundColorSpan(Color.RED),start,start+sousuo.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.tv_historyname.text = string
        }
        holder.tv_historyjj.text = list?.get(position)?.intro.toString()
        holder.tv_historytitle.text = list?.get(position)?.category_tags
        //增加点击事件
        holder.itemView.setOnClickListener{
            // The position is the one captured at bind time. setNewDatas rebinds all rows, so it
            // is refreshed after a data swap.
            onItemClickListener?.onItemClick(holder.itemView,position)
        }
    }
    override fun getItemCount():Int {
        return list.size
    }
    /**
     * Swaps the list reference and the keyword, then redraws every row so that old highlights are
     * cleared.
     */
    fun setNewDatas(list:ArrayList<ShortPlayListBean.InfoData>, sousuo:String){
        this.list = list
        this.sousuo = sousuo
        notifyDataSetChanged()
    }
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val iv_history:ImageView = view.findViewById(R.id.iv_history)
        val tv_historyname: TextView = view.findViewById(R.id.tv_historyname)
        val tv_historyjishu: TextView = view.findViewById(R.id.tv_historyjishu)
        val tv_historyjj: TextView = view.findViewById(R.id.tv_historyjj)
        val tv_historytitle: TextView = view.findViewById(R.id.tv_historytitle)
    }
     //一步一步的设置点击事件
     private var onItemClickListener: SearchAdapter.OnItemClickListener? = null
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
