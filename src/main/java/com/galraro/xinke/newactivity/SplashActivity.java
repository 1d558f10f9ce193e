/*
 * Runs the launch screen: on first launch it asks the user to agree to the user terms, then
 * requests system config, fetches a splash ad placement id, and loads and shows a splash ad before
 * opening MainActivity. The config request starts from onMessageEvent or from the 5 second
 * runnable, whichever comes first, and status keeps it to one start. getExtraInfo, getKPAnd and
 * loadSplashAd run in that order, each started from the previous one's success callback, and every
 * failure path opens MainActivity and finishes. EventBus registration in initView is paired with
 * unregistering in onDestroy, where the ad object is also destroyed.
 */
package com.galraro.xinke.newactivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galraro.xinke.MainActivity;
import com.galraro.xinke.R;
import com.galraro.xinke.bean.Const;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.activity.WebActivity;
import com.galraro.xinke.newactivity.bean.FirstCloseBeen;
import com.galraro.xinke.newactivity.bean.GuangGaoBean;
import com.galraro.xinke.newactivity.bean.SysConfigBean;
import com.galraro.xinke.util.SharedPreferencesUtils;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {
    /**
     * Set true by onResume and cleared by onPause; jumpWhenCanClick only jumps when it finds this
     * flag already set.
     */
    public boolean canJumpImmediately = false;
    private SharedPreferencesUtils sharedPreferencesUtils = null;
    private boolean isLoadAndShow = true;
    private boolean isFullScreen = false;
    /**
     * Read from the intent in getExtraInfo with a default of true; only jumpMainActivity checks
     * it, while the callback paths to MainActivity start it regardless.
     */
    private boolean needStartMainActivity = true;
    private DialogPlus fristShowPridialog = null;
    private ViewGroup adContainer;
    /**
     * Created in loadSplashAd and destroyed in onDestroy; it stays null until the placement
     * request succeeds.
     */
    private WMSplashAd splashAd;
    private String userId = "";
    private HashMap<String, String> callBack;
    /**
     * Set from the placement response in getKPAnd and read by loadSplashAd, so it must be assigned
     * before that call.
     */
    private String placementId;
    /**
     * Boxed flag read from preferences with a default of true, so a fresh install shows the
     * privacy dialog.
     */
    private Boolean firstLaunch = false;
    private TextView confirm_text = null;
    private TextView cancel_text = null;
    private TextView msg_text = null;
    /**
     * Hidden view that is made visible one second after the ad is presented.
     */
    private RelativeLayout rl_qdy;

    /**
     * Runs on the main thread. Setting status to 1 before getExtraInfo stops the 5 second fallback
     * runnable, or a late event after it, from starting a second config request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String MsgContent) {
        if ("初始化成功".equals(MsgContent) && status != 1){
            status = 1;
            getExtraInfo();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sigmobsplash);
        adContainer = findViewById(R.id.fl_content);
        // Registered so that onMessageEvent receives posted String events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        long time = System.currentTimeMillis();
        Log.d("测试开屏时间",time+"");
        rl_qdy = findViewById(R.id.rl_qdy);

        String version;
        // The installed versionName is stored under the key versioncode; if the package lookup
        // fails, an empty string is stored instead.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("versioncode", version);
    }

    @Override
    protected void initData() {
        // Appending an empty string turns the uid into text for the ad request; it is read once
        // here, so loadSplashAd uses this value.
        userId = MySelfInfo.getInstance().getUid() + "";
        callBack = new HashMap<>();
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        // The cast relies on getParam returning the stored Boolean, or the default true when no
        // value has been saved.
        firstLaunch = (Boolean) sharedPreferencesUtils.getParam("firstLaunch", true);
        if (firstLaunch) {
            // On first launch the fallback runnable is not posted, so the config request starts
            // only when onMessageEvent receives the init event.
            showFristShowPridialog();
        } else {
            // 若5秒内未收到初始化成功事件，则自行继续
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * Set to 1 by whichever of the init event and the delayed runnable comes first, and checked by
     * both, so the config request is started at most once from these two paths.
     */
    private int status = 0;

    Handler handler = new Handler();
    /**
     * Fallback for a missing init event: it runs 5 seconds after initData and does nothing if the
     * event has already set status.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (status == 1) {
                return;
            }
            status = 1;
            getExtraInfo();
        }
    };

    /**
     * Reads launch options from the intent, with each extra defaulting to true, then requests
     * system config. Only code 1 continues to the ad placement request; a failure goes to
     * MainActivity.
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        isLoadAndShow = intent.getBooleanExtra("isLoadAndShow", true);
        isFullScreen = intent.getBooleanExtra("isFullScreen", true);
        needStartMainActivity = intent.getBooleanExtra("need_start_main_activity", true);
        // subscribeOn moves the network call to the io scheduler and observeOn brings the
        // callbacks back to the main thread, where they can show toasts and start activities.
        RetrofitManager.getInstance().getApiService().getsysConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDataBaseBean<SysConfigBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseDataBaseBean<SysConfigBean> ResponseData) {
                // A code other than 1 toasts and records the error, then goes on to MainActivity.
                if (ResponseData.getCode() == 1) {
                    getKPAnd();
                } else {
                    ToastUtils.showToastLong(SplashActivity.this, ResponseData.getMsg());
                    UtilBox.postRecordError(SplashActivity.this, ResponseData.getMsg());
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null message into the text null, so the error report
                // always gets a string.
                UtilBox.postRecordError(SplashActivity.this, String.valueOf(e.getMessage()));
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    private void showFristShowPridialog() {
        // The dialog is not cancelable, so only the two buttons close it.
        fristShowPridialog = DialogPlus.newDialog(SplashActivity.this)
                .setContentHolder(new ViewHolder(R.layout.privaty_dialog))
                .setOverlayBackgroundResource(R.color.msgDialogColor)
                .setCancelable(false)
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create();
        View view = fristShowPridialog.getHolderView();
        confirm_text = view.findViewById(R.id.confirm_text);
        cancel_text = view.findViewById(R.id.cancel_text);
        msg_text = view.findViewById(R.id.msg_text);
        confirm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog, posts a FirstCloseBeen event and saves firstLaunch as
                // false, so later launches skip the dialog and post the 5 second fallback instead.
                fristShowPridialog.dismiss();
                EventBus.getDefault().post(FirstCloseBeen.getInstance("刷新初始化"));
                sharedPreferencesUtils.setParam("firstLaunch", false);
            }
        });
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the activity without saving anything, so the dialog shows again
                // on the next launch.
                finish();
            }
        });
        String privacyMsg1 = "1、您可以查看完整版《用户协议》和《隐私政策》以便于了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。";
        SpannableStringBuilder span = new SpannableStringBuilder(privacyMsg1);
        // Both titles occur in privacyMsg1, so each index is non-negative; each span runs from its
        // index to the index plus the title length, covering only the bracketed title.
        int indexX = privacyMsg1.indexOf("《用户协议》");
        int indexY = privacyMsg1.indexOf("《隐私政策》");
        msg_text.setTextColor(getResources().getColor(R.color.main_textcolorB));
        //用户协议
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens WebActivity with the page address in data and type 0; the second span does
                // the same with type 1.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("data", "https://docs.example/article/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html");
                intent.putExtra("type", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Opaque link color, with alpha FF; the underline that a ClickableSpan draws by
                // default is turned off.
                ds.setColor(0xFFFF294B);
                ds.setUnderlineText(false);
            }
        }, indexX, indexX + "《用户协议》".length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私政策
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("data", "https://docs.example/article/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFFF294B);
                ds.setUnderlineText(false);
            }
        }, indexY, indexY + "《隐私政策》".length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        msg_text.setText(span);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        msg_text.setMovementMethod(LinkMovementMethod.getInstance());
        fristShowPridialog.show();
    }

    private void getKPAnd() {
        long time = System.currentTimeMillis();
        Log.d("测试开屏时间发送请求",time+"");
        // Requests the placement with the arguments 0 and Const.GuanggaoweiC; callbacks come back
        // on the main thread.
        RetrofitManager.getInstance().getApiService().getguanggaowei("0", Const.GuanggaoweiC).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<GuangGaoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<GuangGaoBean> guangGaoBean) {

                        if (guangGaoBean.getCode() == 1) {
                            // placementId must be set before loadSplashAd is called, because that
                            // method builds the ad request from this field.
                            placementId = guangGaoBean.getData().getGuanggaoweiid();
                            long time = System.currentTimeMillis();
                            Log.d("测试开屏时间请求结果",time+"");
                            loadSplashAd();
                        } else {
                            long time = System.currentTimeMillis();
                            Log.d("测试开屏时间请求结果",time+"");
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error skips the ad and opens MainActivity without recording
                        // the error.
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setListener() {

    }

    private Handler handler1 = new Handler();

    private void loadSplashAd() {
        long time = System.currentTimeMillis();
        Log.d("测试开屏时间开始加载",time+"");
        WMSplashAdRequest wRequest;
        // The request is built from fields set earlier: placementId from getKPAnd and userId from
        // initData.
        wRequest = new WMSplashAdRequest(placementId, userId, null);
        splashAd = new WMSplashAd(this, wRequest, new WMSplashAdListener() {

            /**
             * 广告成功展示时调用
             */
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                // Shows rl_qdy one second after the ad appears; the delay is posted on handler1.
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_qdy.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

            /**
             * 开屏广告成功加载时回调，随后展示广告
             */
            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                long time = System.currentTimeMillis();
                Log.d("测试开屏时间加载成功",time+"");
                // loadAdOnly only loads the ad, so it is shown here, inside adContainer, once
                // loading succeeds and the SDK reports it ready.
                if (splashAd != null && splashAd.isReady()) {
                    splashAd.showAd(adContainer);
                } else {
                    // When the ad is not ready, a toast is shown and the app goes on to MainActivity.
                    Toast.makeText(SplashActivity.this, "Ad is not Ready", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            /**
             * 开屏广告加载失败时调用，直接跳转到App主页面
             */
            @Override
            public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                Log.d("windSDK", "------onSplashAdLoadFail------" + error.toString() + ":" + placementId);
                // Clears any ad views from the container before leaving for MainActivity.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            /**
             * 开屏广告被点击时调用
             */
            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                Log.d("windSDK", "点击");
            }

            /**
             * 开屏广告关闭时调用，跳转到App首页
             *
             * @param splashEyeAd 开屏眼睛广告对象
             */
            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {
                Log.d("windSDK", "准备跳转");
                // Starts MainActivity and finishes, then clears the container and destroys the eye
                // ad when the SDK supplies one.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                Log.d("windSDK", "准备关闭");
                finish();
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                if (splashEyeAd != null) {
                    splashEyeAd.destroy(); //销毁开屏眼睛对象，避免内存泄露
                }
            }
        });
        // Loads without showing; showing happens in onSplashAdSuccessLoad.
        splashAd.loadAdOnly();
    }

    private void jumpWhenCanClick() {
        // For example, with the flag false the first call only sets it to true, and a second call
        // with it true goes on to jumpMainActivity.
        if (canJumpImmediately) {
            jumpMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    private void jumpMainActivity() {
        // When the need_start_main_activity extra was false, this neither starts MainActivity nor
        // finishes the activity.
        if (needStartMainActivity) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause; onResume checks it before setting it true again.
        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is checked before it is set, so the first resume only sets it to true.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad SDK object and drops the pending fallback runnable. EventBus
        // registration from initView is undone here to avoid leaking the activity.
        if (splashAd != null) {
            splashAd.destroy();
        }
        // Removes the fallback runnable so it cannot start a config request after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }
}
