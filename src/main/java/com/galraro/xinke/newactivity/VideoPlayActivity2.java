/*
 * Shows a full-screen, vertically paged list of videos with one player per page, plus a banner ad
 * at the bottom. onCreate lets the window draw under a transparent status bar. It builds a
 * RecyclerView whose PagerSnapHelper makes scrolling settle on one page at a time, then attaches a
 * scroll listener and starts two network requests. The ad-slot request supplies the code id that
 * drives the ad SDK banner load, and the list request replaces the adapter's data. The adapter
 * sets up and starts a player on each bind, pauses pages that leave the screen and releases
 * players of recycled holders, while the scroll listener restarts whichever page the list settles
 * on.
 */
package com.galraro.xinke.newactivity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galraro.xinke.R;
import com.galraro.xinke.bean.Const;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.base.BaseRecAdapter;
import com.galraro.xinke.newactivity.base.BaseRecViewHolder;
import com.galraro.xinke.newactivity.bean.GuangGaoBean;
import com.galraro.xinke.newactivity.bean.ListBeanX;
import com.galraro.xinke.newactivity.bean.VideoBean;
import com.galraro.xinke.newactivity.bean.VideoResult;
import com.galraro.xinke.newactivity.httpinfo.OkHttpUtils;
import com.galraro.xinke.newactivity.interfaces.OnCallBack;
import com.galraro.xinke.newactivity.util.JsonUtils;
import com.galraro.xinke.newactivity.util.PlayerSeekWidget;
import com.galraro.xinke.util.MyVideoPlayer;
import com.galraro.xinke.util.SortDialog;
import com.galraro.xinke.util.TTAdManagerHolder;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UIUtils;
import com.qiniu.qmedia.component.player.QMediaModelBuilder;
import com.qiniu.qmedia.component.player.QURLType;
import com.qiniu.qmedia.component.player.QVideoRenderType;
import com.qiniu.qmedia.component.player.QPlayerSetting;
import com.qiniu.qmedia.component.player.QPlayerState;
import com.qiniu.qmedia.ui.QSurfacePlayerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayActivity2 extends AppCompatActivity {


    /**
     * The paging list; it is looked up in onCreate after setContentView, and both initView and
     * addListener depend on it being set first.
     */
    RecyclerView rvPage2;
    /**
     * The list handed to the adapter's super constructor when it is created; postList later points
     * this field at the server's list.
     */
    private List<VideoBean> urlList;
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the page the list last settled on; it starts at 0, which matches
     * position 0 being the only page onHolder leaves playing.
     */
    private int currentPosition;
    private ListVideoAdapter videoAdapter;
    //banner广告
    private TTNativeExpressAd mBannerAd;
    //封装好的banner
    private FrameLayout mBannerContainer;
    //banner广告ID
    private String guanggaoId = "";
    /**
     * Rows for the episode picker; initAd appends the same nine entries three times, so it holds
     * 27 rows where rows i, i+9 and i+18 are the same object.
     */
    private List<ListBeanX.ListBean> sortItem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the content is laid out behind the status bar and the bar is made
        // transparent, so each video page reaches the top edge; LAYOUT_STABLE keeps the insets
        // fixed when system bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);                    // SDK21
        }
        setContentView(R.layout.activity_page2);
        rvPage2 = findViewById(R.id.rv_page2);
        // Order matters: initView creates snapHelper, layoutManager and videoAdapter, which the
        // scroll listener and postList (reached from initAd) use.
        initView();
        addListener();
        initAd();
    }

    /**
     * Starts the adapter on an empty list and uses a vertical LinearLayoutManager, so pages stack
     * top to bottom and the snap helper stops on one at a time.
     */
    private void initView() {
        urlList = new ArrayList<>();
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPage2);
        videoAdapter = new ListVideoAdapter(urlList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        rvPage2.setAdapter(videoAdapter);
    }

    public String mMediaId;

    /**
     * Looks up the banner container and starts the ad-slot request, fills the episode picker with
     * nine unselected entries labelled 第1集 to 第9集, then requests the video list.
     */
    public void initAd() {


        mBannerContainer = this.findViewById(R.id.banner_container);
        getbannerAnd();
        ListBeanX beanX = new ListBeanX();
        List<ListBeanX.ListBean> list = new ArrayList<>();
        ListBeanX.ListBean bean = new ListBeanX.ListBean();
        bean.setSelect(false);
        bean.setCodeDesc("第1集");
        list.add(bean);
        ListBeanX.ListBean bean1 = new ListBeanX.ListBean();
        bean1.setSelect(false);
        bean1.setCodeDesc("第2集");
        list.add(bean1);
        ListBeanX.ListBean bean2 = new ListBeanX.ListBean();
        bean2.setSelect(false);
        bean2.setCodeDesc("第3集");
        list.add(bean2);
        ListBeanX.ListBean bean3 = new ListBeanX.ListBean();
        bean3.setSelect(false);
        bean3.setCodeDesc("第4集");
        list.add(bean3);
        ListBeanX.ListBean bean4 = new ListBeanX.ListBean();
        bean4.setSelect(false);
        bean4.setCodeDesc("第5集");
        list.add(bean4);
        ListBeanX.ListBean bean5 = new ListBeanX.ListBean();
        bean5.setSelect(false);
        bean5.setCodeDesc("第6集");
        list.add(bean5);
        ListBeanX.ListBean bean6 = new ListBeanX.ListBean();
        bean6.setSelect(false);
        bean6.setCodeDesc("第7集");
        list.add(bean6);
        ListBeanX.ListBean bean7 = new ListBeanX.ListBean();
        bean7.setSelect(false);
        bean7.setCodeDesc("第8集");
        list.add(bean7);
        ListBeanX.ListBean bean8 = new ListBeanX.ListBean();
        bean8.setSelect(false);
        bean8.setCodeDesc("第9集");
        list.add(bean8);
        beanX.setList(list);
        // Adding the same list three times copies references, not entries, so a change to one
        // bean's select flag shows in all three of its rows.
        sortItem.addAll(list);
        sortItem.addAll(list);
        sortItem.addAll(list);

        postList();
    }

    /**
     * Shared by every bind; each onHolder call replaces it with a new builder, so it only ever
     * holds the model of the most recent bind.
     */
    QMediaModelBuilder builder = null;

    /**
     * Kept so onDestroy can cancel the ad-slot request if the activity goes away before it
     * answers.
     */
    private Disposable bannerDisposable;

    /**
     * 获取banner广告位
     */
    private void getbannerAnd() {

        RetrofitManager.getInstance().getApiService().getguanggaowei("1", Const.GuanggaoweiC).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<GuangGaoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        bannerDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<GuangGaoBean> guangGaoBeanResponseDataBaseBean) {
                        // A code of 1 means success: the returned slot id is stored and the banner
                        // load starts; any other code shows the server's message instead.
                        if (guangGaoBeanResponseDataBaseBean.getCode() == 1) {
                            guanggaoId = guangGaoBeanResponseDataBaseBean.getData().getGuanggaoweiid();
                            loadBannerAd();
                        } else {

                            Toast.makeText(VideoPlayActivity2.this, guangGaoBeanResponseDataBaseBean.getMsg(), Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows the error text; no banner load is started,
                        // so the container stays empty.
                        Toast.makeText(VideoPlayActivity2.this, e.getMessage(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Tear-down releases the loaded ad object first, then cancels any pending ad-slot request.
        super.onDestroy();
        if (null != mBannerAd) {
            mBannerAd.destroy();
        }
        if (bannerDisposable != null) {
            bannerDisposable.dispose();
        }
        // Recycles every bound page, so onViewRecycled releases each page's player.
        rvPage2.setAdapter(null);
        //解除订阅（反注册）
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts playback whenever paging settles on a different page than before.
     */
    private void addListener() {
        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 空闲状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 找到当前的View
                    View viewIdle = snapHelper.findSnapView(layoutManager);
                    int positionIdle = recyclerView.getChildAdapterPosition(viewIdle);
                    // A new page restarts its own player from zero and plays it; the page left was
                    // paused when it went off screen (onViewDetachedFromWindow).
                    if (currentPosition != positionIdle) {
                        // 划到了新的一页，从头开始播放
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(viewIdle);
                        if (holder != null && holder instanceof VideoViewHolder) {

                            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                            // Seeking to 0 before resuming makes a revisited page play from its
                            // start rather than from where it was paused.
                            videoViewHolder.player_view.getPlayerControlHandler().seek(0);
                            videoViewHolder.player_view.getPlayerControlHandler().resumeRender();
                        }
                    }
                    // Updated on every idle state, even when unchanged, so a later settle compares
                    // against the page actually on screen.
                    currentPosition = positionIdle;
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Each time the activity leaves the foreground, the static releaseAllVideos on
        // MyVideoPlayer is called.
        super.onPause();
        //home的时候把现有的播放都关闭掉
        MyVideoPlayer.releaseAllVideos();
    }

    /**
     * Binds each video page and manages its player's lifetime; the pause, release and re-setup
     * steps across bind, detach and recycle depend on one another.
     */
    class ListVideoAdapter extends BaseRecAdapter<VideoBean, VideoViewHolder> {

        /**
         * onHolder reads titles and URLs from this field, not from the list given to super; only
         * setList fills it.
         */
        private List<VideoBean> list;

        public ListVideoAdapter(List<VideoBean> list) {

            super(list);
        }

        public List<VideoBean> getList() {
            return list;
        }

        public void setList(List<VideoBean> list) {
            this.list = list;
        }

        @Override
        public void onHolder(final VideoViewHolder holder, VideoBean bean, final int position) {
            // Forcing match-parent height makes every page fill the viewport, which is what lets
            // the snap helper show exactly one video per screen.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.text_title.setText(list.get(position).getTitle());


            // The player is configured again on every bind; a recycled holder's player was
            // released in onViewRecycled, so it gets a fresh setup for its new position.
            holder.player_view.getPlayerControlHandler().init(context);
            // The handler is initialised with the adapter's context before any setting is applied;
            // the start action PLAYING makes the model begin playing as soon as it is loaded.
            holder.player_view.getPlayerControlHandler().setDecodeType(QPlayerSetting.QPlayerDecoder.QPLAYER_DECODER_SETTING_AUTO);
            holder.player_view.getPlayerControlHandler().setDecodeType(QPlayerSetting.QPlayerDecoder.QPLAYER_DECODER_SETTING_AUTO);
            holder.player_view.getPlayerControlHandler().setSeekMode(QPlayerSetting.QPlayerSeek.QPLAYER_SEEK_SETTING_NORMAL);
            holder.player_view.getPlayerControlHandler().setStartAction(QPlayerSetting.QPlayerStart.QPLAYER_START_SETTING_PLAYING);
            holder.player_view.getPlayerControlHandler().forceAuthenticationFromNetwork();
            // Wiring the seek widget to this page's handler makes it show and control this page's
            // player only.
            holder.seek_bar.setPlayerControlHandler(holder.player_view.getPlayerControlHandler());
            // 设置播放的速度为正常速度
            holder.player_view.getPlayerControlHandler().setSpeed(1.0f);
            //创建构造器
            builder = new QMediaModelBuilder();
            String url = list.get(position).getUrl();
            // The page URL is passed in both URL arguments of the stream element, declared as
            // combined audio and video at quality 1080 with plane rendering.
            builder.addStreamElement("", QURLType.QAUDIO_AND_VIDEO, 1080,
                    url, true, "", url,
                    QVideoRenderType.PLANE, "", "", "", "");
            // Loading with start position 0 begins every bind from the start of the video.
            holder.player_view.getPlayerControlHandler().playMediaModel(builder.build(false, false), 0);
            // Pages near the visible one are bound ahead of time, so every page but position 0 is
            // paused right away; the scroll listener resumes a page when the list settles on it.
            if (position != 0) {
                holder.player_view.getPlayerControlHandler().pauseRender();
            }
            // 点击切换播放/暂停
            holder.player_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by player state: if playing, it pauses and shows the overlay with
                    // the stop image; otherwise it resumes and hides the overlay.
                    holder.ll_start.setVisibility(View.GONE);
                    if (holder.player_view.getPlayerControlHandler().getCurrentPlayerState() == QPlayerState.PLAYING) {
                        holder.iv_start.setBackgroundResource(R.mipmap.stop);
                        holder.player_view.getPlayerControlHandler().pauseRender();
                        holder.ll_start.setVisibility(View.VISIBLE);

                    } else {
                        holder.iv_start.setBackgroundResource(R.mipmap.video_play_parse);
                        holder.player_view.getPlayerControlHandler().resumeRender();
                        holder.ll_start.setVisibility(View.GONE);

                    }
                }
            });
            // Opens the episode picker filled with the shared sortItem rows.
            holder.rela_xuanji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(new SortDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(int position) {
                        }
                    }, sortItem);
                }
            });
        }

        @Override
        public VideoViewHolder onCreateHolder() {
            // Each page is inflated from item_page2 through the base adapter's helper.
            return new VideoViewHolder(getViewByRes(R.layout.item_page2));
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
            // Only pauses, so a page scrolled back into view before being recycled can be resumed
            // without loading again.
            holder.player_view.getPlayerControlHandler().pauseRender();
        }

        @Override
        public void onViewRecycled(@NonNull VideoViewHolder holder) {
            // Releasing here is paired with the full re-init in onHolder, so a reused holder never
            // carries the previous position's player.
            holder.player_view.getPlayerControlHandler().release();
        }
    }

    /**
     * Looks up the page's views once per holder so binds do not repeat findViewById.
     */
    public  class VideoViewHolder extends BaseRecViewHolder {

        public View rootView;
        public TextView text_title;
        public TextView tv_title;
        public QSurfacePlayerView player_view;
        PlayerSeekWidget seek_bar;
        LinearLayout ll_start;
        ImageView iv_start;
        RelativeLayout rela_xuanji;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            player_view = itemView.findViewById(R.id.player_view);
            tv_title = itemView.findViewById(R.id.tv_title);
            seek_bar = itemView.findViewById(R.id.seek_bar);
            ll_start = itemView.findViewById(R.id.ll_start);
            iv_start = itemView.findViewById(R.id.iv_start);
            rela_xuanji = itemView.findViewById(R.id.rela_xuanji);
            text_title = itemView.findViewById(R.id.text_title);

        }
    }

    /**
     * Issues a GET to the list URL and, on a response code of 1, points both urlList and the
     * adapter's list at the returned data and redraws every page.
     */
    public void postList() {
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.requestDataFromeGet(Const.getHttpUrl(Const.list));
        okHttpUtils.setOnCallBack(new OnCallBack() {
            @Override
            public void callSuccessBack(String jsonStr) {
                // Parsing happens outside the try, but reading the code is inside it, so a null
                // result ends in the catch and is shown as a toast.
                VideoResult result = JsonUtils.fromJson(jsonStr, VideoResult.class);
                try {
                    if (result.getCode() == 1) {
                        urlList = result.getData();
                        videoAdapter.setList(urlList);
                        videoAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastLong(VideoPlayActivity2.this, e.toString());
                }
            }

            @Override
            public void callErrorBack(String error) {
                // A failed request only shows the error; the adapter keeps whatever list it had.
                ToastUtils.showToastLong(VideoPlayActivity2.this, error);
            }
        });
    }


    private void showDialog(SortDialog.SelectDialogListener listener, List<ListBeanX.ListBean> names) {
        SortDialog sortDialog = new SortDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // Showing a dialog while the activity is finishing would attach it to a window that is
        // going away, so it is skipped then.
        if (!this.isFinishing()) {
            sortDialog.show();

        }
    }

    //banner广告
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdNative.NativeExpressAdListener mBannerListener;

    /**
     * Asks the ad SDK for one banner sized 420 by 100 dp, converted to pixels for the device.
     */
    private void loadBannerAd() {
        //banner广告位id


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(guanggaoId)
                .setImageAcceptedSize(UIUtils.dp2px(this, 420), UIUtils.dp2px(this, 100))
                .build();
        TTAdNative adNativeLoader = TTAdManagerHolder.get().createAdNative(this);

        // Must come before the load call, because mBannerListener is passed to it and would still
        // be null on the first load.
        initListeners();
        //加载横幅广告
        adNativeLoader.loadBannerExpressAd(adSlot, mBannerListener);
    }

    /**
     * Attaches the interaction and dislike callbacks, then swaps the ad view into the container;
     * clearing it first keeps at most one banner shown.
     */
    private void showBannerAd() {
        if (mBannerAd != null) {
            // 设置广告互动监听回调
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            // 设置dislike回调
            mBannerAd.setDislikeCallback(this, mDislikeCallback);
            View bannerView = mBannerAd.getExpressAdView();
            if (null != bannerView && null != mBannerContainer) {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);

            }
        } else {
            // Reached when no ad has been loaded yet, so nothing is put in the container.
            Log.d(Const.TAG, "请先加载广告或等待广告加载完毕后再展示广告");
        }

    }

    /**
     * Creates the three banner callbacks; they are rebuilt on each loadBannerAd call, replacing
     * the previous ones.
     */
    private void initListeners() {
        mBannerListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(Const.TAG, "banner load fail: errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad of the result is kept and shown; an empty or null result is
                // just logged.
                if (ads != null && ads.size() > 0) {
                    Log.d(Const.TAG, "banner load success");
                    mBannerAd = ads.get(0);
                    //渲染网盟模板广告
                    showBannerAd();
                } else {
                    Log.d(Const.TAG, "banner load success, but list is null");
                }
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
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        };

        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {}

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason empties the container, so the banner disappears while
                // the ad object stays in mBannerAd until onDestroy.
                if (mBannerContainer != null) {
                    //用户选择不喜欢原因后，移除广告展示
                    mBannerContainer.removeAllViews();
                }
                Log.d(Const.TAG, "banner closed");
            }

            @Override
            public void onCancel() {
            }
        };

    }
}
