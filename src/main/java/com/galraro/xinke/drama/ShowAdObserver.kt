/*
 * Handles the show-ad response on DramaDetailActivity and prepares the drama player from it. The
 * init_ad flag is stored, the widget is built, and when a widget exists its fragment is put into
 * fl_container. The debug buttons are then wired to jump to an episode, seek, leave and open the
 * gallery. After that, with or without a widget, the ad data request runs and isInited is set. On
 * a stream error the message is only logged.
 */
package com.galraro.xinke.drama

import android.util.Log
import android.widget.Button
import android.widget.EditText
import com.bytedance.sdk.djx.IDJXWidget
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.newactivity.bean.ShowAdEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShowAdObserver(
    private val activity: DramaDetailActivity
) :Observer<ResponseDataBaseBean<ShowAdEntity>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseDataBaseBean<ShowAdEntity>){
        // init_ad is assigned before initWidget runs, so the value is already on the activity when
        // the widget is built.
        activity.initad = t.data.init_ad
        activity.initWidget()
        val widget: IDJXWidget? = activity.dpWidget
        // If dpWidget is null, no fragment is added and no button is wired, but the steps after
        // this block still run.
        if (widget!= null){
            // replace removes whatever fragment fl_container held before.
            activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, widget.getFragment()).commit()
            activity.findViewById<Button>(R.id.btn_go).setOnClickListener {
                // Non-numeric or empty input is ignored, in this listener and the one below.
                var index = activity.findViewById<EditText>(R.id.et_drama_index).getText().toString().toIntOrNull() ?: return@setOnClickListener
                // The typed number is passed on unchanged, with no range check against the episode
                // count.
                widget.setCurrentDramaIndex(index)
            }
            activity.findViewById<Button>(R.id.btn_go_msec).setOnClickListener {
                // The typed value is in milliseconds, for example 90000 seeks to 1:30.
                var msec = activity.findViewById<EditText>(R.id.et_drama_msec).getText().toString().toLongOrNull() ?: return@setOnClickListener
                widget.seekTo(msec)
            }
            activity.findViewById<Button>(R.id.btn_leave).setOnClickListener {
                activity.finish()
            }
            activity.findViewById<Button>(R.id.btn_open_drama_gallery).setOnClickListener {
                widget.openDramaGallery()
            }
        }
        // isInited is only set after getGuangGao has been started.
        activity.getGuangGao()//请求数据
        activity.isInited = true
    }
    /**
     * On error, getGuangGao is not called and isInited keeps its previous value.
     */
    override fun onError(e: Throwable) {
        Log.e("报错",e.message.toString())
    }

    override fun onComplete() {
    }
}
