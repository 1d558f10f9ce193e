/*
 * Handles the response of the drama-detail request by logging only: a response whose code is not 1
 * logs its msg, a stream error logs the exception message, and subscribe and complete do nothing.
 */
package com.galraro.xinke.drama

import android.util.Log
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.newactivity.bean.ShortPlayDetailBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DetailObserver :Observer<ResponseDataBaseBean<ShortPlayDetailBean>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseDataBaseBean<ShortPlayDetailBean>){
        if (t.code!=1){
            Log.e("请求剧详情",t.msg)
        }

    }

    override fun onError(e: Throwable) {
        Log.e("请求剧详情",e.message.toString())
    }

    override fun onComplete() {
    }
}
