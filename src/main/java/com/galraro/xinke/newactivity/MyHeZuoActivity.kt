/*
 * Shows a vertical list of partner apps fetched from the server and opens an app's link when its
 * entry is tapped. initData attaches an adapter to an empty list and then starts the request. A
 * successful reply replaces both the list field and the adapter's data, and the click handler
 * reads that same field, so taps index the latest reply. The request's Disposable is kept so it
 * can be disposed in onDestroy.
 */
package com.galraro.xinke.newactivity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.newactivity.adapter.MyHeZuoAdapter
import com.galraro.xinke.newactivity.bean.HeZuoBean
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MyHeZuoActivity: BaseActivity() {
    /**
     * Starts empty so the adapter can be built before any data arrives; each successful reply
     * replaces it rather than filling it.
     */
    private var list: java.util.ArrayList<HeZuoBean> = java.util.ArrayList()
    private var adapter: MyHeZuoAdapter? = null
    /**
     * Set in onSubscribe and disposed in onDestroy, so a reply that arrives after the activity
     * closes is no longer delivered to it.
     */
    private var disposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        //----------------------状态栏透明和间距处理-------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        setContentView(R.layout.activity_myhezuo);
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.text = "合作应用"
    }

    override fun initData() {
        val layoutManager = LinearLayoutManager(MyHeZuoActivity@mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_hzyy).layoutManager = layoutManager
        adapter = MyHeZuoAdapter(MyHeZuoActivity@mContext, list)
        findViewById<RecyclerView>(R.id.rv_hzyy).adapter = adapter

        getAPP()
    }

    private fun getAPP(){
        // Both onNext and onError dismiss the loading indicator, so it closes whichever way the
        // request ends.
        showLoading()
        RetrofitManager.getInstance().getApiService().getAppHeZuo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<java.util.ArrayList<HeZuoBean>>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
                override fun onNext(bean: ResponseDataBaseBean<java.util.ArrayList<HeZuoBean>>) {
                    dismissLoading()
                    if (bean.code==1){
                        // The field is reassigned to the reply's list so the positions used in the
                        // click handler match what the adapter shows.
                        list = bean.data
                        adapter!!.setNewData(list)
                    }else{
                        ToastUtils.showToastLong(MyHeZuoActivity@mContext,bean.msg)
                        UtilBox.postRecordError(MyHeZuoActivity@mContext, bean.msg)
                        Log.e("网络请求", bean.msg)
                    }
                }
                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(MyHeZuoActivity@mContext, e.message.toString())
                }
                override fun onComplete() { }
            })
    }

    override fun setListener() {
        // Relies on initData having created the adapter first; if setListener ran earlier, the !!
        // would throw.
        adapter!!.setOnItemClickListener1(object : MyHeZuoAdapter.OnItemClickListener{
            override fun onItemClick(v: View, position: Int) {
              // 判断是否开放
                if (list[position].status == 1){
                    val text = list[position].url
                    // An ACTION_VIEW intent with the URL lets the system pick the handler, usually
                    // a browser. When no app can open it, a toast says so.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(text))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ToastUtils.showToastLong(MyHeZuoActivity@mContext, "无法打开该应用链接")
                    }
                }else{
                    ToastUtils.showToastLong(MyHeZuoActivity@mContext,"合作应用对接中...")
                }
            }

        })

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 200, a denial or an empty result, such as a cancelled request, shows a
        // "拒绝" toast.
        if (requestCode == 200 && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils.showToastLong(this,"拒绝")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    private fun checkPermission(): Boolean {
        // True only when REQUEST_INSTALL_PACKAGES is reported as granted for this app.
        val per = ContextCompat.checkSelfPermission(this, Manifest.permission.REQUEST_INSTALL_PACKAGES)
        return  per == PackageManager.PERMISSION_GRANTED
    }

}
