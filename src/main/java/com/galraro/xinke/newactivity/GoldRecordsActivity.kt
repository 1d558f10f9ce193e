/*
 * Shows the gold balance handed in by the caller and a list of gold log entries fetched from the
 * server. initData sets up pull-to-refresh, attaches the inner GoldAdapter to the RecyclerView and
 * makes the first getGoldLog call. Each successful response replaces the shared list, and
 * GoldAdapter reads that same list when binding rows. Each request sends the current value of
 * page, which the refresh handler sets back to 1 before fetching again. Server refusals and
 * network errors are recorded through UtilBox.postRecordError, and both also stop the refresh
 * spinner.
 */
package com.galraro.xinke.newactivity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.adapter.WithdrawalRecordsAdapter
import com.galraro.xinke.newactivity.bean.GoldLogBean
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 金币记录：余额来自福利页传来的 "jinbi"，明细来自 money/log。
 */
class GoldRecordsActivity : BaseActivity() {

    /**
     * Page number sent to getGoldLog as a string. The refresh listener resets it to 1.
     */
    private var page = 1
    /**
     * Rows behind the adapter. Each successful response clears and refills it, so it holds only
     * the rows of the last response.
     */
    private val list: ArrayList<GoldRow> = arrayListOf()
    /**
     * As an inner class, the adapter reads list directly. list must therefore be updated before
     * notifyDataSetChanged is called.
     */
    private val adapter = GoldAdapter()

    /**
     * One line of the gold log as shown: what it was for, when, and the amount.
     */
    class GoldRow(val memo: String, val time: String, val money: String)

    override fun initView(savedInstanceState: Bundle?) {
        // On API 21 and up, content is laid out under a transparent status bar and the status
        // icons are drawn dark, so the layout starts at the very top of the screen.
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_goldrecords)
        findViewById<TextView>(R.id.tvTitle).setText("金币记录")
        // Shows the balance exactly as the caller passed it in the "jinbi" extra. A missing extra
        // shows an empty text instead of null.
        findViewById<TextView>(R.id.tv_gr_jinbi).setText(intent.getStringExtra("jinbi") ?: "")
    }

    override fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.gr_refresh).setColorSchemeColors(
                mContext.resources.getColor(R.color.chart_color)
        )
        // Pulling down restarts from page 1 and fetches again. Both onNext and onError clear the
        // spinner.
        findViewById<SwipeRefreshLayout>(R.id.gr_refresh).setOnRefreshListener {
            page = 1
            getGoldLog()
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_gr).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_gr).adapter = adapter
        getGoldLog()
    }

    /**
     * 获取金币记录
     */
    private fun getGoldLog() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onNext and onError can touch views directly. The loading indicator shown here is
        // dismissed in both callbacks.
        showLoading()
        RetrofitManager.getInstance().apiService.getGoldLog(page.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<GoldLogBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: ResponseDataBaseBean<GoldLogBean>) {
                        dismissLoading()
                        findViewById<SwipeRefreshLayout>(R.id.gr_refresh).isRefreshing = false
                        // Only code 1 counts as success. Any other code keeps the current rows on
                        // screen and shows the server's msg.
                        if (value.code == 1) {
                            list.clear()
                            // A null data or a null inner list leaves list empty, which brings up
                            // the empty-state text below. Each createtime is formatted by
                            // WithdrawalRecordsAdapter.formatTime before display.
                            value.data?.data?.forEach {
                                list.add(GoldRow(it.memo.toString(), WithdrawalRecordsAdapter.formatTime(it.createtime.toString()), it.money.toString()))
                            }
                            adapter.notifyDataSetChanged()
                            findViewById<TextView>(R.id.tv_gr_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                        } else {
                            ToastUtils.showToastLong(this@GoldRecordsActivity, value.msg)
                            UtilBox.postRecordError(this@GoldRecordsActivity, value.msg)
                        }
                    }

                    // A network or parse error keeps the old rows and only records the message. A
                    // null e.message is recorded as the text "null" because toString is called on
                    // a nullable.
                    override fun onError(e: Throwable) {
                        dismissLoading()
                        findViewById<SwipeRefreshLayout>(R.id.gr_refresh).isRefreshing = false
                        UtilBox.postRecordError(this@GoldRecordsActivity, e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }

    /**
     * Binds rows from the activity's list by position and gives positive amounts an explicit sign.
     */
    inner class GoldAdapter : RecyclerView.Adapter<GoldAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_goldrecords, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tv_gr_memo.text = list[position].memo
            holder.tv_gr_time.text = list[position].time
            // For example, money "5" is shown as "+5", while "-3" and "+2" are shown unchanged.
            val money = list[position].money
            // Gains come without a sign; spendings carry their "-".
            holder.tv_gr_money.text = if (money.startsWith("-") || money.startsWith("+")) money else "+$money"
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Looks up the three row TextViews once per holder, so binding a recycled row doesn't
         * search the view tree again.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tv_gr_memo: TextView = view.findViewById(R.id.tv_gr_memo)
            val tv_gr_time: TextView = view.findViewById(R.id.tv_gr_time)
            val tv_gr_money: TextView = view.findViewById(R.id.tv_gr_money)
        }
    }
}
