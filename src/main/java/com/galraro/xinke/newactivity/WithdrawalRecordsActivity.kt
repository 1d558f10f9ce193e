/*
 * Lists the user's withdrawal records in a pull-to-refresh RecyclerView, loaded page by page from
 * the API. initData wires the refresh control and the adapter, then makes the first request.
 * getWithdrawLog fetches the current page on an IO thread and applies the answer on the main
 * thread, appending to or replacing the shared list depending on mcurrentState before passing it
 * to the adapter. mcurrentState gates pulls so a refresh starts only from the idle state. The
 * subscription is kept so onDestroy can cancel an answer still in flight, and the title-bar text
 * button opens WithdrawalActivity.
 */
package com.galraro.xinke.newactivity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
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
import com.galraro.xinke.newactivity.bean.WithdrawLogBean
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 提现记录
 */
class WithdrawalRecordsActivity : BaseActivity() {

    /**
     * Created in initData. The success path of getWithdrawLog uses !! on it, so a response must
     * not be handled before the adapter is set.
     */
    var adapter: WithdrawalRecordsAdapter ?=null
    /**
     * One-based page number, sent as a string. A refresh resets it to 1.
     */
    private var page = 1

    /**
     * 当前滚动的位置
     */
    var lastVisibleItem = 0
    /**
     * Shared between the activity and the adapter. On a non-append answer, the field is pointed at
     * the response's own list.
     */
    var list: ArrayList<WithdrawLogBean.WithdrawLogInfo> = arrayListOf()

    /**
     * 枚举类型 加载的几种状态
     */
    private enum class LOADSTATE{
        NONE,LOADING,MORE,LOADMORE;
    }

    /**
     * Only the refresh listener sets it to LOADING. Every response path sets it back to NONE.
     */
    private var mcurrentState = LOADSTATE.NONE
    /**
     * Holds only the latest subscription. A newer request overwrites it, so onDestroy disposes
     * only that one.
     */
    private var disposable: Disposable? = null


    override fun initView(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.avtivity_withdrawalrecords)
        findViewById<TextView>(R.id.tvTitle).setText("提现记录")
        findViewById<LinearLayout>(R.id.allText).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tvText).setText("去提现")
    }

    override fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.wr_refresh).setColorSchemeColors(
                mContext.resources.getColor(R.color.chart_color)
        )

        findViewById<SwipeRefreshLayout>(R.id.wr_refresh).setOnRefreshListener {
            // A pull-to-refresh is ignored unless the state is NONE. Every answer, failed or not,
            // resets the state.
            if(mcurrentState == LOADSTATE.NONE){
                mcurrentState = LOADSTATE.LOADING
                page =1
                getWithdrawLog()
            }
        }

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_wr).layoutManager = layoutManager
        adapter = WithdrawalRecordsAdapter(mContext,list)
        findViewById<RecyclerView>(R.id.rv_wr).adapter = adapter
        // The first load runs with state NONE and page 1, so its answer replaces the list.
        getWithdrawLog()
    }

    /**
     * 获取提现记录
     */
    private  fun getWithdrawLog(){
        // dismissLoading runs in both onNext and onError. Every answer stops the refresh spinner
        // and resets the state.
        showLoading()
        // The page is read when the request is built, so changing page afterwards does not affect
        // a request already sent.
        RetrofitManager.getInstance().apiService.getwithdrawLog(page.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<WithdrawLogBean>>{
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(value: ResponseDataBaseBean<WithdrawLogBean>) {
                        dismissLoading()
                        if (value.code == 1){
                            // In LOADMORE an empty page is ignored and the list stays as it is.
                            // Any other state replaces the data: a refresh on page 1 that returns
                            // 5 records shows just those 5.
                            if(mcurrentState == LOADSTATE.LOADMORE){
                                if(value.data.data.size != 0) {
                                    list.addAll(value.data.data)
                                }
                            }else{
                                // The old list, which the adapter was given, is emptied before the
                                // field is pointed at the new data.
                                list.clear()
                                list = value.data.data
                            }
                            if(findViewById<SwipeRefreshLayout>(R.id.wr_refresh).isRefreshing) {
                                findViewById<SwipeRefreshLayout>(R.id.wr_refresh).isRefreshing = false
                            }
                            // The adapter receives the current list, which after a replace is the
                            // response's list itself.
                            adapter!!.setNewData(list)
                            mcurrentState = LOADSTATE.NONE
                        }else{
                            // A code other than 1 is handled as a server-side failure. Its message
                            // is shown and reported through UtilBox, and the list keeps its
                            // previous contents.
                            ToastUtils.showToastLong(this@WithdrawalRecordsActivity,value.msg)
                            UtilBox.postRecordError(this@WithdrawalRecordsActivity,value.msg)
                            findViewById<SwipeRefreshLayout>(R.id.wr_refresh).isRefreshing = false
                            mcurrentState = LOADSTATE.NONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        dismissLoading()
                        // A transport failure is reported without a toast. e.message may be null,
                        // and toString then turns it into the text "null".
                        UtilBox.postRecordError(this@WithdrawalRecordsActivity,e.message.toString())
                        findViewById<SwipeRefreshLayout>(R.id.wr_refresh).isRefreshing = false
                        mcurrentState = LOADSTATE.NONE
                    }

                    // Nothing is done on completion, because onNext has already handled the state
                    // and the spinner.
                    override fun onComplete() {

                    }
                })
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tvText).setOnClickListener({
            val intent = Intent(mContext, WithdrawalActivity::class.java)
            startActivity(intent)
        })

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending request so its callbacks do not touch views after the activity is
        // gone.
        disposable?.dispose()
    }

}
