/*
 * Shows one row per withdrawal record with the amount, the request time and a status label. The
 * time goes through formatTime, which turns Unix seconds into a readable date and passes any other
 * text through unchanged, and the status is mapped from either of two spellings to one of three
 * labels.
 */
package com.galraro.xinke.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galraro.xinke.R
import com.galraro.xinke.newactivity.bean.WithdrawLogBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 提现记录列表：金额、申请时间和审核状态。
 */
class WithdrawalRecordsAdapter(val context: Context, var list: ArrayList<WithdrawLogBean.WithdrawLogInfo>) : RecyclerView.Adapter<WithdrawalRecordsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_withdrawalrecords, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = list[position]
        // An amount of 50 reads "提现50元"; the value is inserted through its own toString.
        holder.tv_wr_money.text = "提现" + info.money + "元"
        // createtime is turned into text first, so formatTime handles numeric and string values
        // the same way.
        holder.tv_wr_time.text = formatTime(info.createtime.toString())
        // The status comes as a number or as the FastAdmin word; anything else is shown as it is.
        holder.tv_wr_status.text = when (info.status.toString()) {
            "0", "created" -> "审核中"
            "1", "successed" -> "已到账"
            "2", "rejected" -> "已驳回"
            else -> info.status.toString()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewData(list: ArrayList<WithdrawLogBean.WithdrawLogInfo>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_wr_money: TextView = view.findViewById(R.id.tv_wr_money)
        val tv_wr_time: TextView = view.findViewById(R.id.tv_wr_time)
        val tv_wr_status: TextView = view.findViewById(R.id.tv_wr_status)
    }

    companion object {
        /**
         * Unix seconds become "yyyy-MM-dd HH:mm"; a time the server already formatted is kept.
         */
        fun formatTime(time: String): String {
            // Any text that is not a whole number, such as an already formatted date, is returned
            // unchanged.
            val seconds = time.toLongOrNull() ?: return time
            // Seconds times 1000 gives the milliseconds that Date expects. The output uses the
            // device's default time zone, since Locale only sets the language of the format.
            return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(seconds * 1000))
        }
    }
}
