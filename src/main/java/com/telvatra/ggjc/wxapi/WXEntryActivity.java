/*
 * Handles WeChat SDK callbacks. On creation it fetches the system config over Retrofit on an IO
 * thread. Back on the main thread it builds the WeChat API, registers the app id taken from the
 * config, and hands the launching intent to the SDK, which calls back onReq or onResp. Login
 * responses are wrapped in a WeiXin object and posted on the default EventBus. The activity
 * finishes after any response, a rejected config or a network error.
 */
package com.telvatra.ggjc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.bean.SysConfigBean;
import com.galraro.xinke.newactivity.bean.WeiXin;
import com.galraro.xinke.util.UtilBox;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *  微信入口 处理微信登录回调
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Response type that onResp treats as a login result; responses of other types close the
     * activity without posting anything.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    /**
     * Stays null until the config request succeeds.
     */
    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetrofitManager.getInstance().getApiService()
                .getsysConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<SysConfigBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<SysConfigBean> value) {
                        Log.e("微信", "onNext: 开始登录");
                        // Only code 1 counts as success; any other code shows the server's message
                        // and closes the activity.
                        if (value.getCode() == 1) {
                            wxAPI = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WX_APP_ID", true);

                            wxAPI.registerApp(value.getData().getWxappid());

                            // Dispatches the intent stored by setIntent, possibly a newer one from
                            // onNewIntent, to this activity's onReq or onResp.
                            wxAPI.handleIntent(getIntent(), WXEntryActivity.this);
                        } else {
                            Toast.makeText(WXEntryActivity.this, value.getMsg(), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("微信", "onNext: 开始登录" + e.getMessage());
                        // String.valueOf turns a null message into the text "null" for the error
                        // record.
                        UtilBox.postRecordError(WXEntryActivity.this, String.valueOf(e.getMessage()));
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, so a still-pending config request later handles this newest
        // intent.
        setIntent(intent);
        // wxAPI is assigned only in a successful onNext; until then that onNext handles this intent.
        if (wxAPI != null) {
            wxAPI.handleIntent(intent, this);
        }

        Log.i("wxdemo", "WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only logged and, unlike responses, do not finish the activity.
        Log.i("wxdemo", "WXEntryActivity onReq:" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {    // 微信登录操作
            Log.e("wxdemo", "微信登录操作.....");
            // The cast relies on type 1 responses being SendAuth.Resp, whose code field carries
            // the authorization code.
            SendAuth.Resp _resp = (SendAuth.Resp) resp;
            WeiXin weiXin = new WeiXin(1, resp.errCode, _resp.code);
            // 微信登录返回的数据
            EventBus.getDefault().post(weiXin);
        }

        // Runs for every response type, so the activity closes after any callback.
        finish();
    }


}
