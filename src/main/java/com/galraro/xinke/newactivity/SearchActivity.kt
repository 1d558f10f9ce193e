/*
 * Runs a short-drama search screen. Queries come from the text field, from a fixed grid of
 * recommended titles, or from pull-to-refresh, and all of them go through goSearch, which calls
 * the search API on an IO thread and fills a paged result list on the main thread. The shared
 * fields neirong, page, mcurrentState and status hold the query, its page, the refresh guard and
 * whether scrolling to the end asks for another page. A hot-list grid is fetched once at start.
 * Tapping a hot item or a result resolves its movie id through DJXSdk and opens
 * DramaDetailActivity. The listeners from setListener read the lateinit imm and adapter, so
 * initData must have run before any of them fires.
 */
package com.galraro.xinke.newactivity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.bean.VideoBean
import com.galraro.xinke.drama.DramaDetailActivity
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.adapter.DJDSAdapter
import com.galraro.xinke.newactivity.adapter.RMPHGridAdapter
import com.galraro.xinke.newactivity.adapter.SearchAdapter
import com.galraro.xinke.newactivity.bean.ShortPlayListBean
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchActivity : BaseActivity() {
    private lateinit var adapter: SearchAdapter
    private lateinit var djdsAdapter: DJDSAdapter
    private lateinit var imm: InputMethodManager
    /**
     * Index of the last visible row in rv_search, updated on every scroll and compared with the
     * adapter's item count when scrolling stops.
     */
    private var lastVisibleItem = 0
    /**
     * Holds exactly one movie id per goDetails call, because it is cleared before the add, so
     * requestDrama always gets a single-element list.
     */
    private val newlist: MutableList<Long> = ArrayList()
    private lateinit var rmgkAdapter: RMPHGridAdapter
    /**
     * Result rows for the current query: later pages are appended to it, and a new query clears it
     * before goSearch runs.
     */
    private val list = ArrayList<ShortPlayListBean.InfoData>()
    private val djdslist = ArrayList<String>()

    /**
     * Guards pull-to-refresh: the refresh listener acts only in NONE and sets LOADING, and
     * goSearch sets it back to NONE when a reply or an error arrives.
     */
    private var mcurrentState = LOADSTATE.NONE
    /**
     * Page number sent to the search API, counted from 1. Each new query resets it to 1 and
     * getLoadMoare adds one.
     */
    private var page: Int = 1
    /**
     * Query text actually sent to the API. A tap on a recommended title sets it without touching
     * the EditText.
     */
    private var neirong = ""
    /**
     * Replaced in getVideo by a bean holding up to six hot items. The hot grid's click handler
     * reads bztj from whichever instance the field holds at that moment.
     */
    private var bean1 = VideoBean.VideoItemBean()
    /**
     * Stays true until a search page comes back empty. getLoadMoare fetches another page only
     * while it is true.
     */
    private var status = true

    private enum class LOADSTATE {
        NONE,
        LOADING,
        MORE
    }

    /**
     * On API 21 and up, lets the layout draw under a transparent status bar with dark status
     * icons, then inflates the screen layout.
     */
    override fun initView(savedInstanceState: Bundle?) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
        }
        setContentView(R.layout.activity_search)
    }

    private var mShowItem = ArrayList<ShortPlayListBean.InfoData>()
    private var mShowItem1 = ArrayList<ShortPlayListBean.InfoData>()
    /**
     * Copy of the search field's text taken at each goSearch call and handed to SearchAdapter
     * along with the rows.
     */
    private var sousuo = ""
    /**
     * Wires the three RecyclerViews, pull-to-refresh and the paging scroll listener, focuses the
     * search field and starts the hot-list request.
     */
    override fun initData() {
        djdslist.add("仙人也思凡")
        djdslist.add("最好的你")
        djdslist.add("光的方向")
        djdslist.add("锦心似玉")
        djdslist.add("宝藏仙女")
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        //设置短剧推荐布局管理器
        var djdsManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.rv_djdzs).layoutManager = djdsManager
        djdsAdapter = DJDSAdapter(mContext, djdslist)
        findViewById<RecyclerView>(R.id.rv_djdzs).adapter = djdsAdapter
        djdsAdapter.setOnItemClickListener1(object : DJDSAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {

                // Searches the recommended title without writing it to the text field.
                list.clear()
                // Resetting the page restarts paging for the tapped title.
                page = 1
                neirong = djdslist[position]
                goSearch()
            }
        })
        //设置热门搜索布局管理器
        val rmManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.rv_ssrmgk).layoutManager = rmManager
        rmgkAdapter = RMPHGridAdapter(mContext, bean1.bztj)
        findViewById<RecyclerView>(R.id.rv_ssrmgk).adapter = rmgkAdapter
        rmgkAdapter.setOnItemClickListener1(object : RMPHGridAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // Only items with player_type "2" open a detail page; taps on other types do
                // nothing. third_movie_id is a string, and toLong throws if it is not numeric.
                if (bean1.bztj[position].player_type == "2") { //内部播放
                    goDetails(
                        bean1.bztj[position].third_movie_id.toLong(),
                        bean1.bztj[position].id
                    )
                }
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_search).layoutManager = manager
        // sousuo is still empty at this point; goSearch passes its current value later through
        // setNewDatas.
        adapter = SearchAdapter(mContext, list, sousuo)
        findViewById<RecyclerView>(R.id.rv_search).adapter = adapter
        adapter.setOnItemClickListener1(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // The position indexes into list, the same rows last given to the adapter through
                // setNewDatas.
                goDetails(
                    list[position].third_movie_id.toLong(),
                    list[position].id
                )

            }
        })

        //下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.tn_refresh).setColorSchemeColors(
            mContext.resources.getColor(R.color.chart_color)
        )
        findViewById<SwipeRefreshLayout>(R.id.tn_refresh).setOnRefreshListener {
            // A pull is ignored while a refresh is in flight. LOADING makes goSearch clear list
            // before adding, so page 1 replaces the shown rows instead of being appended to them.
            if (mcurrentState === LOADSTATE.NONE) {           //刷新
                mcurrentState = LOADSTATE.LOADING
                page = 1
                // With an empty field no request is sent, so the state and the spinner are reset
                // here instead of in goSearch.
                if (findViewById<EditText>(R.id.et_search_neirong).text.toString() == "") {
                    mcurrentState = LOADSTATE.NONE
                    ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                    findViewById<SwipeRefreshLayout>(R.id.tn_refresh).isRefreshing = false
                } else {
                    neirong = findViewById<EditText>(R.id.et_search_neirong).text.toString()
                    goSearch()
                }

            }
        }


        //加载更多
        findViewById<RecyclerView>(R.id.rv_search).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Example: with 20 rows the last index is 19, so 19 + 1 == 20 and the next page is
                // requested once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.itemCount) {
                    getLoadMoare()
                }
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = manager.findLastVisibleItemPosition()
            }


        })

        //输入框获取焦点
        findViewById<EditText>(R.id.et_search_neirong).requestFocus()

        //获取热门数据
        getVideo()


    }

    //获取热门数据
    private fun getVideo() {
        // page is still 1 here because this runs from initData before any search; the number is
        // sent as a string.
        RetrofitManager.getInstance().apiService.getHotlist("" + page.toString())
            .subscribeOn(Schedulers.io())
            // 回到主线程 处理请求结果
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {
                    dismissLoading()
                }

                override fun onNext(listResponseDataBaseBean: ResponseDataBaseBean<ShortPlayListBean>) {
                    dismissLoading()
                    if (listResponseDataBaseBean.code == 1) {

                        mShowItem1.clear()
                        // The grid gets at most six of the returned items: a reply with 4 items
                        // fills bztj with 4, and one with 10 fills it with the first 6.
                        mShowItem.addAll(listResponseDataBaseBean.data.data)
                        for (index in 0 until minOf(6, mShowItem.size)) {
                            Log.e("查看list", "index:     " + index + "     " + mShowItem.get(index).isgg)
                        }
                        // A fresh bean, so the grid adapter and the click handler both read the
                        // same new bztj.
                        bean1 = VideoBean.VideoItemBean()

                        for (index in 0 until minOf(6, mShowItem.size)) {

                            bean1.bztj.add(mShowItem.get(index))
                        }
                        bean1.type = 0
                        videoBean.list.add(bean1)
                        rmgkAdapter.setNewData(bean1)
                    } else {
                        ToastUtils.showToastLong(mContext, listResponseDataBaseBean.msg)
                        // Any code other than 1 shows the server message and also reports it
                        // through UtilBox.postRecordError.
                        UtilBox.postRecordError(mContext, listResponseDataBaseBean.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    // Network or parse failures are only reported, and the hot grid keeps its
                    // current contents.
                    UtilBox.postRecordError(mContext, e.message.toString())
                }

                override fun onComplete() {
                    dismissLoading()
                }
            })
    }

    //加载更多
    private fun getLoadMoare() {
        // Example: after page 2 returned rows, status is true and page becomes 3. Once a page
        // comes back empty, status is false and later scrolls only show the no-more-data toast.
        if (status) {
            page = page + 1
            goSearch()
        } else {
            // 没有新的数据
            ToastUtils.showToastLong(mContext, "没有更多数据")
        }
    }


    /**
     * Asks the DJXSdk service to resolve one movie id into a DJXDrama, then opens
     * DramaDetailActivity with it; id goes along as an intent extra.
     */
    private fun goDetails(MovieId: Long, id: String) {
        if (newlist.size > 0) {
            newlist.clear()
        }
        newlist.add(MovieId)
        DJXSdk.service()
            .requestDrama(
                newlist,
                object : IDJXService.IDJXDramaCallback {
                    override fun onSuccess(list: List<DJXDrama?>?, map: Map<String, Any?>?) {

//                        调用Activity页面
                        val intent = Intent(mContext, DramaDetailActivity::class.java)
                        // The drama and the entry point are handed over through static setters on
                        // DramaDetailActivity, while the intent extras carry the ad unlock mode
                        // and which buttons to hide. list?.get(0) takes the single drama that was
                        // requested.
                        DramaDetailActivity.setOuterDrama(list?.get(0));
                        DramaDetailActivity.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT)
                        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
                        intent.putExtra("key_drama_hide_like_button", true);
                        intent.putExtra("key_drama_hide_favor_button", true);
                        intent.putExtra("key_drama_hide_reward_dialog", false);
                        intent.putExtra("id", id)
                        //是否隐藏播放器界面“返回”按钮
                        intent.putExtra("key_drama_hide_back", false)
                        startActivity(intent)


                    }

                    override fun onError(p0: Int, p1: String?) {
                    }

                })
    }

    /**
     * Collects each hot-list bean built in getVideo.
     */
    private var videoBean = VideoBean()

    /**
     * Hooks up the back button, the search button and the keyboard search action; the last two
     * each start a new query at page 1.
     */
    override fun setListener() {

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        //跳转到搜索
        findViewById<TextView>(R.id.btn_search_sousuo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty field only shows a prompt. Otherwise the rows are cleared and the page
                // reset before the request is sent.
                if (findViewById<EditText>(R.id.et_search_neirong).text.toString() == "") {
                    mcurrentState = LOADSTATE.NONE
                    ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                } else {
                    list.clear()
                    page = 1
                    neirong = findViewById<EditText>(R.id.et_search_neirong).text.toString()
                    goSearch()
                }
            }
        })

        //回车搜索
        findViewById<EditText>(R.id.et_search_neirong).setOnEditorActionListener(object :
           TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Handles both the IME search action and an Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (findViewById<EditText>(R.id.et_search_neirong).text.toString() == "") {
                        mcurrentState = LOADSTATE.NONE
                        ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                        // Returning false leaves the event to default handling. The true below
                        // marks it consumed after the keyboard has been hidden.
                        return false
                    } else {
                        neirong = findViewById<EditText>(R.id.et_search_neirong).text.toString()
                        list.clear()
                        page = 1
                        goSearch()
                        imm.hideSoftInputFromWindow(
                            findViewById<EditText>(R.id.et_search_neirong).windowToken,
                            0
                        )
                    }
                    return true
                }
                return false
            }

        })
    }

    /**
     * Sends neirong and page to the search API and handles the reply on the main thread. Callers
     * set neirong and page first and, for a new query, clear list.
     */
    private fun goSearch() {
        // Read from the field and not from neirong, so after a tap on a recommended title it can
        // differ from the query actually sent.
        sousuo = findViewById<EditText>(R.id.et_search_neirong).text.toString()
        showLoading()
        RetrofitManager.getInstance()
            .apiService.getSearch(neirong, "" + page)
            .subscribeOn(Schedulers.io())
            // 回到主线程 处理请求结果
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(listResponseDataBaseBean: ResponseDataBaseBean<ShortPlayListBean>) {
                    dismissLoading()
                    if (listResponseDataBaseBean.code == 1) {

                        // An empty page sets status to false, which turns off further paging in
                        // getLoadMoare.
                        status = (listResponseDataBaseBean.data.data.size != 0)
                        val b = mcurrentState !== LOADSTATE.MORE
                        val isCorrentDataMore = listResponseDataBaseBean.data.data.size
                        if (mcurrentState === LOADSTATE.LOADING) {
                            list.clear()
                        }
                        // Stops the pull-to-refresh spinner, whichever path started the request.
                        if (findViewById<SwipeRefreshLayout>(R.id.tn_refresh).isRefreshing) {
                            findViewById<SwipeRefreshLayout>(R.id.tn_refresh).isRefreshing = false
                        }
                        list.addAll(listResponseDataBaseBean.data.data!!)

                        adapter.setNewDatas(list, sousuo)
                        // The default panel is hidden in both branches. The no-result panel shows
                        // only when list ends up empty, so an empty later page still leaves
                        // earlier results on screen.
                        if (list.size == 0) {
                            findViewById<RelativeLayout>(R.id.rl_sousuomoren).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_sousuojieguo).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_sousuowujieguo).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_sousuomoren).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_sousuojieguo).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_sousuowujieguo).visibility = View.GONE

                        }


                    } else {
                        ToastUtils.showToastLong(this@SearchActivity, listResponseDataBaseBean.msg)
                        UtilBox.postRecordError(this@SearchActivity, listResponseDataBaseBean.msg)
                    }

                    // Reset after success and after an error code alike, so the next
                    // pull-to-refresh is accepted.
                    mcurrentState = LOADSTATE.NONE
                }


                // Clears the state, the loading indicator and the spinner so the user can try
                // again; the failure is only reported.
                override fun onError(e: Throwable) {
                    mcurrentState = LOADSTATE.NONE
                    dismissLoading()
                    findViewById<SwipeRefreshLayout>(R.id.tn_refresh).isRefreshing = false
                    UtilBox.postRecordError(this@SearchActivity, e.message.toString())
                }


                override fun onComplete() {

                }
            })
    }
}
