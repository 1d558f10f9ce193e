/*
 * Plays one video stream in a fragment, with a banner ad below it and a local list of entries.
 * initView reads the stream address from the URL argument, sets up the Qiniu player and starts
 * playback, then asks the server for an ad slot id. When the server replies with code 1,
 * loadBannerAd requests a banner, and its listener stores the first ad and hands it to
 * showBannerAd to place in the container. Lifecycle callbacks and EventBus events pause or resume
 * rendering on the shared player view. onDestroy releases the player and the ad and undoes the
 * EventBus registration made in initView.
 */
package com.galraro.xinke.newactivity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galraro.xinke.R;
import com.galraro.xinke.application.BaseFragment;
import com.galraro.xinke.bean.Const;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.bean.GuangGaoBean;
import com.galraro.xinke.newactivity.bean.ListBeanX;
import com.galraro.xinke.newactivity.bean.MessageEvent;
import com.galraro.xinke.util.SortDialog;
import com.galraro.xinke.util.TTAdManagerHolder;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UIUtils;
import com.qiniu.qmedia.component.player.QMediaModelBuilder;
import com.qiniu.qmedia.component.player.QPlayerSetting;
import com.qiniu.qmedia.component.player.QPlayerState;
import com.qiniu.qmedia.component.player.QURLType;
import com.qiniu.qmedia.component.player.QVideoRenderType;
import com.qiniu.qmedia.ui.QSurfacePlayerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment2 extends BaseFragment {
    /**
     * Argument key for the stream address. initView calls getArguments() without a null check, so
     * the fragment must be created with arguments, or initView throws before the player is set up.
     */
    public static final String URL = "URL";

    QSurfacePlayerView player_view;
    private FrameLayout mBannerContainer;
    private TTNativeExpressAd mBannerAd;
    private TTAdNative.NativeExpressAdListener mBannerListener;
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    public String mMediaId;
    RelativeLayout rlBackRight;
    DrawerLayout dlBackPlay;
    /**
     * Starts empty and is set in onNext just before loadBannerAd passes it to the AdSlot as the
     * code id.
     */
    private String guanggaoId = "";
    private Disposable mBannerDisposable;


    /**
     * initView adds the nine entries three times, so this list holds 27 references to the same
     * nine objects; changing the select flag on one entry shows in all three copies.
     */
    private List<ListBeanX.ListBean> sortItem = new ArrayList<>();
    private String url;
    /**
     * Kept as a field after initView builds the single-stream model from it.
     */
    QMediaModelBuilder builder=null;

    String playurl;

    @Override
    public int bindLayout() {
        return R.layout.fm_video2;
    }

    boolean ispla=false;
    @Override
    public void initView(View view) {
        player_view = view.findViewById(R.id.player_view);




        rlBackRight = view.findViewById(R.id.rl_back_right);
        dlBackPlay = view.findViewById(R.id.dl_back_play);
        // A missing key gives null here, and that null is passed straight to the stream element
        // below.
        url = getArguments().getString(URL);

        // Any exception from player setup or from starting playback is caught and shown as a long
        // toast, so the ad request and the list setup further down still run.
        try{
            player_view.getPlayerControlHandler().init(getContext());
            //设置解码模式
            player_view.getPlayerControlHandler().setDecodeType(QPlayerSetting.QPlayerDecoder.QPLAYER_DECODER_SETTING_AUTO);
            player_view.getPlayerControlHandler().setDecodeType(QPlayerSetting.QPlayerDecoder.QPLAYER_DECODER_SETTING_AUTO);
            //设置seek模式
            player_view.getPlayerControlHandler().setSeekMode(QPlayerSetting.QPlayerSeek.QPLAYER_SEEK_SETTING_NORMAL);
            //设置开始播放模式
            player_view.getPlayerControlHandler().setStartAction(QPlayerSetting.QPlayerStart.QPLAYER_START_SETTING_PLAYING);
            player_view.getPlayerControlHandler().forceAuthenticationFromNetwork();
            player_view.getPlayerControlHandler().setSpeed(1.0f);


            // The model has one audio-and-video stream, and url fills both address arguments.
            // playMediaModel starts playback at once, because the start action above is set to
            // playing.
            builder = new QMediaModelBuilder();
            //添加播放流

            builder.addStreamElement("", QURLType.QAUDIO_AND_VIDEO,1080,
                    url,true,"",url ,
                    QVideoRenderType.PLANE,"","","","");

            //播放资源
            player_view.getPlayerControlHandler().playMediaModel(builder.build(false,false),0);


        }catch (Exception e){

            e.printStackTrace();

            ToastUtils.showToastLong(getContext(),e.toString());
        }





        // The container is looked up before the ad request goes out, so showBannerAd has a target
        // when the ad arrives. showBannerAd also skips adding the view if the container is null.
        mBannerContainer = view.findViewById(R.id.banner_container);
        getbannerAnd();

        // The nine entries all start unselected and are kept in order, first to ninth.
        ListBeanX listBeanX = new ListBeanX();
        List<ListBeanX.ListBean> listBeen = new ArrayList<>();
        ListBeanX.ListBean listBean1 = new ListBeanX.ListBean();
        listBean1.setSelect(false);
        listBean1.setCodeDesc("第1集");
        listBeen.add(listBean1);
        ListBeanX.ListBean listBean2 = new ListBeanX.ListBean();
        listBean2.setSelect(false);
        listBean2.setCodeDesc("第2集");
        listBeen.add(listBean2);
        ListBeanX.ListBean listBean3 = new ListBeanX.ListBean();
        listBean3.setSelect(false);
        listBean3.setCodeDesc("第3集");
        listBeen.add(listBean3);

        ListBeanX.ListBean listBean4 = new ListBeanX.ListBean();
        listBean4.setSelect(false);
        listBean4.setCodeDesc("第4集");
        listBeen.add(listBean4);

        ListBeanX.ListBean listBean5 = new ListBeanX.ListBean();
        listBean5.setSelect(false);
        listBean5.setCodeDesc("第5集");
        listBeen.add(listBean5);
        ListBeanX.ListBean listBean6 = new ListBeanX.ListBean();
        listBean6.setSelect(false);
        listBean6.setCodeDesc("第6集");
        listBeen.add(listBean6);
        ListBeanX.ListBean listBean7 = new ListBeanX.ListBean();
        listBean7.setSelect(false);
        listBean7.setCodeDesc("第7集");
        listBeen.add(listBean7);

        ListBeanX.ListBean listBean8 = new ListBeanX.ListBean();
        listBean8.setSelect(false);
        listBean8.setCodeDesc("第8集");
        listBeen.add(listBean8);
        ListBeanX.ListBean listBean9 = new ListBeanX.ListBean();
        listBean9.setSelect(false);
        listBean9.setCodeDesc("第9集");
        listBeen.add(listBean9);
        listBeanX.setList(listBeen);
        sortItem.addAll(listBeen);
        sortItem.addAll(listBeen);

        sortItem.addAll(listBeen);
        // Registration for onReceiveEvent is undone in onDestroy, not in onDestroyView, so events
        // can still reach this fragment while its view is torn down, as long as the fragment
        // itself is alive.
        EventBus.getDefault().register(this);
    }

    private void getbannerAnd() {


        // The request runs on the IO scheduler and its callbacks on the main thread, so onNext and
        // onError can touch views and show toasts. The Disposable is kept and disposed in
        // onDestroyView, so a reply that comes after the view is gone starts no ad load.
        RetrofitManager.getInstance().getApiService().getguanggaowei("1", Const.GuanggaoweiC).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDataBaseBean<GuangGaoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mBannerDisposable = d;
            }

            @Override
            public void onNext(ResponseDataBaseBean<GuangGaoBean> model) {
                // Only code 1 counts as success; any other code shows the server's message and
                // loads no ad.
                if (model.getCode() == 1) {
                    guanggaoId = model.getData().getGuanggaoweiid();
                    loadBannerAd();

                } else {
                    Toast.makeText(getActivity(), model.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onReceiveEvent(MessageEvent<String> mStringEventBus) {
        // Code 1 toggles playback: if the player is PLAYING, rendering pauses; in any other state
        // it resumes. Every other code only pauses.
        int code = mStringEventBus.code;
        if (code == 1) {
            if (player_view.getPlayerControlHandler().getCurrentPlayerState() == QPlayerState.PLAYING) {

                //暂停渲染
                player_view.getPlayerControlHandler().pauseRender();
            } else {
                //继续渲染
                player_view.getPlayerControlHandler().resumeRender();
            }
        } else {
            player_view.getPlayerControlHandler().pauseRender();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        // This pauses a second time after onPause. Unlike onPause, it does not check player_view
        // for null, so it relies on initView having run.
        player_view.getPlayerControlHandler().pauseRender();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player_view != null) {
            //暂停渲染
            player_view.getPlayerControlHandler().pauseRender();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the pauses in onPause and onStop, so rendering comes back when the fragment
        // is started again.
        if (player_view != null) {
            //继续渲染
            player_view.getPlayerControlHandler().resumeRender();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBannerDisposable != null) {
            mBannerDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release happens here, not in onDestroyView, so the player stays alive as long as the
        // fragment instance does.
        if (player_view != null) {
            //释放资源
            player_view.getPlayerControlHandler().release();
        }

        // Set only when a load returned at least one ad; destroying it ends that ad's life along
        // with the fragment.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * This resumes rendering of the stream set up in initView; it loads no new address.
     */
    public void startplayurl() {
        player_view.getPlayerControlHandler().resumeRender();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * The dialog is shown only while the hosting activity is not finishing, so no window is opened
     * for an activity that is closing.
     */
    private void showDialog(SortDialog.SelectDialogListener listener, List<ListBeanX.ListBean> names) {

        SortDialog dialog1 = new SortDialog(getActivity(), R.style.transparentFrameWindowStyle, listener, names);
        if (!getActivity().isFinishing()) {
            dialog1.show();
        }

    }

    /**
     * Widens the drawer's right-edge drag zone by using reflection to reach DrawerLayout's private
     * mRightDragger and that ViewDragHelper's mEdgeSize. The new size is the larger of the current
     * edge and screen width times displayWidthPercentage: for a 1080-pixel-wide screen and 0.3, it
     * is max(current, 324). If a field is missing or cannot be accessed, the exception is
     * swallowed and the drawer keeps its default edge.
     */
    private void setDrawerRightEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field rightDraggerField = drawerLayout.getClass().getDeclaredField("mRightDragger");//Right
            rightDraggerField.setAccessible(true);
            ViewDragHelper rightDragger = (ViewDragHelper) rightDraggerField.get(drawerLayout);

            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField2 = rightDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField2.setAccessible(true);
            int edgeSize = edgeSizeField2.getInt(rightDragger);

            // 设置新的边缘大小
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);//获取屏幕宽度
            edgeSizeField2.setInt(rightDragger, Math.max(edgeSize, (int) (displaySize.x * displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    private void loadBannerAd() {

        // The accepted image size is 420 by 100 dp, converted to pixels for the current screen
        // density.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(guanggaoId)
                .setImageAcceptedSize(UIUtils.dp2px(getContext(), 420f), UIUtils.dp2px(getContext(), 100f))
                .build();

        //创建广告请求接口
        TTAdNative adNativeLoader = TTAdManagerHolder.get().createAdNative(getContext());

        // This must run before the load call, because mBannerListener is passed in next and would
        // otherwise still be null on the first load.
        initListeners();

        //请求广告
        adNativeLoader.loadBannerExpressAd(adSlot, mBannerListener);


    }

    /**
     * 展示广告
     */
    private void showBannerAd() {
        // The click and dislike callbacks are attached before the ad view is added, so the first
        // show and any dislike are handled.
        if (mBannerAd != null) {
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            //设置dislike弹窗
            mBannerAd.setDislikeCallback(getActivity(), mDislikeCallback);
            View bannerView = mBannerAd.getExpressAdView();
            if (bannerView != null && mBannerContainer != null) {
                //把Banner View 添加到容器中
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        } else {
            Log.d(Const.TAG, "请先加载广告或等待广告加载完毕后再展示广告");
        }
    }


    private void initListeners() {
        //设置接口的监听器

        mBannerListener = new TTAdNative.NativeExpressAdListener() {
            //请求广告失败回调
            @Override
            public void onError(int code, String message) {
                Log.d(Const.TAG, "banner load fail: errCode: " + code + ", errMsg: " + message);
            }

            //请求广告成功的回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is logged and ignored, leaving any earlier banner in
                // place.
                if (ads == null || ads.size() == 0) {
                    Log.d(Const.TAG, "banner load success, but list is null");
                    return;
                }
                Log.d(Const.TAG, "banner load success");

                // Only the first ad is used. Any earlier mBannerAd reference is overwritten here,
                // so onDestroy only destroys this latest one.
                mBannerAd = ads.get(0);
                //调用展示广告的方法
                showBannerAd();
            }
        };

        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(Const.TAG, "banner clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(Const.TAG, "banner showed");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {


            }
        };

        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason removes the banner view, but mBannerAd is kept until
                // onDestroy destroys it.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
                Log.d(Const.TAG, "banner closed");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        };
    }

}
