/*
 * Shows a paged three-column grid of short-play entries and opens a drama detail screen when one
 * is tapped. Entries come from a hot-list endpoint when the "name" argument equals "热播", and
 * otherwise from a category list keyed by the "id" argument. Each successful page is appended to
 * mShowItem, rebuilt into mShowItem1 with full-width placeholder rows, copied into a fresh bean1
 * and pushed to adapter1. Pull-to-refresh and scroll-to-bottom both go through mcurrentState, so a
 * new page is requested only while no request is running. A separate path fetches an ad slot id,
 * loads an express ad into fl_jc and reports the outcome to the main thread through handler.
 */
package com.galraro.xinke.newactivity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXElement;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galraro.xinke.R;
import com.galraro.xinke.bean.Const;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.bean.VideoBean;
import com.galraro.xinke.drama.DramaDetailActivity;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.adapter.CNXHAdapter;
import com.galraro.xinke.newactivity.adapter.RMPHGridAdapter;
import com.galraro.xinke.newactivity.bean.GuangGaoBean;
import com.galraro.xinke.newactivity.bean.ShortPlayListBean;
import com.galraro.xinke.util.CustomProgressDialog;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabNewsFragment1 extends Fragment {
    /**
     * Filled from the arguments in onCreate; name selects the endpoint in getVideo, and titleId is
     * the category id sent to the non-hot endpoint.
     */
    private String title,titleId;
    private static final String ARG_PARAM = "title";
    private VideoBean videoBean=new VideoBean();
    private TextView fl_rmph_jishu,fl_rmph_name;
    private ImageView bztj_iv1,bztj_iv2,bztj_iv3;
    /**
     * One-based page number, sent as a string; reset to 1 by refresh, incremented by getLoadMoare
     * and never raised past 10.
     */
    private int page=1;
    private TextView tv_bztj_name1,tv_bztj_name2,tv_bztj_name3;
    private TextView text_jishu1,text_jishu2,text_jishu3;
    private FrameLayout fl_jc,fl_rmph_title;
    /**
     * Every item received so far across pages; only a response that arrives in the LOADING state
     * clears it.
     */
    private List<ShortPlayListBean.InfoData> mShowItem = new ArrayList<>();
    /**
     * Display rows rebuilt from mShowItem after each response, placeholders included; the span
     * lookup indexes it by adapter position, so it has to hold the same rows the adapter shows.
     */
    private List<ShortPlayListBean.InfoData> mShowItem1 = new ArrayList<>();
    private RecyclerView tn_recyclerView;
    private CNXHAdapter adapter=null;
    private RMPHGridAdapter adapter1=null;
    private SwipeRefreshLayout tn_refresh;
    private TTAdNative mTTAdNative = null;
    private TTNativeExpressAd mTTAd = null;
    private ProgressDialog dialog;
    private String name="";
    protected Dialog mDialog;
    private Map elementMap=new HashMap<>();
    /**
     * Request list reused by goDetails, which empties it first so each SDK request carries exactly
     * one id.
     */
    private ArrayList<Long> list = new ArrayList<>();
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * item count when scrolling stops.
     */
    private int lastVisibleItem=0;
    private LinearLayout ll_tab_title1;
    private LinearLayout ll_tab_title2;
    private TextView tv_item_tab_title;
    private TextView tv_rmph;
    private TextView tv_cnxh;
    private NestedScrollView sv_tab_list;
    private LinearLayout ll_tab_title3;

    /**
     * NONE means idle, LOADING means a refresh is running and MORE means a next-page request is
     * running; response handlers branch on it and always set it back to NONE.
     */
    private enum LOADSTATE {
        NONE,
        LOADING,
        MORE
        ;
    }

    /**
     * Stores the title under ARG_PARAM and the id and name under the keys "id" and "name", which
     * onCreate reads back.
     */
    public static TabNewsFragment1 newInstance(String param1,String id,String name) {
        TabNewsFragment1 fragment = new TabNewsFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        args.putString("id",id);
        args.putString("name",name);
        fragment.setArguments(args);
        return fragment;
    }

    public TabNewsFragment1() {
        // Required empty public constructor
    }

    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Fragment显示或隐藏状态改变时调用
     * @param hidden 如果为true的话Fragment为隐藏状态，否则，Fragment为显示状态
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, name stays "" and titleId stays null, so getVideo takes the category
        // branch.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM);
            titleId = getArguments().getString("id");
            name = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_news, container, false);
        tn_recyclerView=view.findViewById(R.id.tn_recyclerView);
        tn_refresh=view.findViewById(com.telvatra.ggjc.R.id.tn_refresh);
        // Runs after both views are found, because it configures tn_refresh and tn_recyclerView
        // and starts the first request.
        initData();
        return view;
    }
    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        tn_refresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.chart_color));
        tn_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is running is ignored, and the spinner keeps turning
                // until that request's response or error turns it off.
                if (mcurrentState==LOADSTATE.NONE){
                    mcurrentState=LOADSTATE.LOADING;
                    // Page 1 together with LOADING makes the response handler drop earlier pages
                    // before appending.
                    page=1;
                    getVideo();
                }


            }
        });
        GridLayoutManager manager1 = new
                GridLayoutManager(getActivity(),3);
         //子个数
        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Placeholder rows span all three columns and items take one. Example: rows 0 to
                // 11 fill four grid rows of three, and row 12, a placeholder, fills a grid row
                // alone.
                if (mShowItem1.get(position).getIsgg()){
                    return 3;
                }else {
                    return 1;
                }

            }

        });
        tn_recyclerView.setLayoutManager(manager1);
        // adapter1 receives a new bean1 through setNewData after each response; the click handler
        // reads the bean1 field at click time, so it indexes the list currently shown.
        adapter1=new RMPHGridAdapter( getActivity(),bean1.getBztj());
        tn_recyclerView.setAdapter(adapter1);
        // The first load runs with mcurrentState NONE, so its response neither clears old data nor
        // counts as a next page and simply fills the empty lists.
        getVideo();//加载视频

        adapter1.setOnItemClickListener(new RMPHGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only entries whose player_type is "2" open a detail screen; taps on other rows
                // do nothing.
                if (bean1.getBztj().get(position).getPlayer_type().equals("2")){
                    // The third-party movie id is parsed as a long for the SDK lookup, and the
                    // entry's own id is passed through to the detail screen.
                    goDetails(Long.parseLong(bean1.getBztj().get(position).getThird_movie_id()),bean1.getBztj().get(position).getId());
                }
            }
        });

        tn_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the adapter's last row visible. Example: with 21
                // rows, lastVisibleItem must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter1.getItemCount()) {
//滑动到底部自动加载更多内容
                    getLoadMoare();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
//找到最后一个的位置，用于在滚动到底部时加载更多
                lastVisibleItem = manager1.findLastVisibleItemPosition();

            }
        });
    }


    /**
     * bean1 is replaced by a new object on each successful response; bean2 is read only by
     * runnable.
     */
    VideoBean.VideoItemBean bean1=new VideoBean.VideoItemBean();
    VideoBean.VideoItemBean bean2=new VideoBean.VideoItemBean();
    private void getLoadMoare() {
        // Paging stops at page 10. Further scrolls to the bottom only show the toast and do not
        // request again. A page is asked for only while no request is running.
        if (page==10){
            ToastUtils.showToastLong(getActivity(),"没有更多数据了");
        }else if (mcurrentState==LOADSTATE.NONE){
            mcurrentState=LOADSTATE.MORE;
            page++;
            getVideo();
        }
    }

    private LOADSTATE mcurrentState=LOADSTATE.NONE;
    /**
     * Both branches process a response the same way. Only the hot-list branch dismisses the
     * loading dialog in its callbacks, and only the category branch sends titleId.
     */
    private void getVideo() {
        if (name.equals("热播")){
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // they can update views and adapters directly.
            RetrofitManager.getInstance().getApiService().getHotlist(page+"").
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            dismissLoading();
                        }

                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onNext(@NonNull ResponseDataBaseBean<ShortPlayListBean> shortPlayListBeanResponseDataBaseBean) {
                            dismissLoading();

                            if (shortPlayListBeanResponseDataBaseBean.getCode() == 1){
                                int a = 0;
                                if (mcurrentState != LOADSTATE.MORE){
                                    a = shortPlayListBeanResponseDataBaseBean.getData().getData().size();
                                }
                                // Only a refresh drops earlier pages. A MORE response, or the
                                // first NONE response, appends to what is already there.
                                if (mcurrentState ==LOADSTATE.LOADING){
                                    mShowItem.clear();
                                    videoBean=new VideoBean();
                                }
                                if (tn_refresh.isRefreshing()){
                                    tn_refresh.setRefreshing(false);

                                }
                                // Rows are rebuilt from the whole accumulated list, so placeholder
                                // positions depend on total item count rather than on the page
                                // just received.
                                mShowItem1.clear();
                                mShowItem.addAll(shortPlayListBeanResponseDataBaseBean.getData().getData());
                                // Interleave a full-width placeholder (isgg true) before every
                                // 12th item, counting from item 12. Example: 20 loaded items give
                                // 21 rows, with the placeholder at row 12 and items 12 to 19 after it.
                                for (int i=0;i<mShowItem.size();i++){
                                    if (i%12==0&&i!=0){
                                        ShortPlayListBean.InfoData infoData = new ShortPlayListBean.InfoData();
                                        infoData.setIsgg(true);
                                        mShowItem1.add(infoData);
                                    }
                                    mShowItem1.add(mShowItem.get(i));

                                }
                                // Logs each row's placeholder flag at error level.
                                for (int i=0;i<mShowItem1.size();i++){
                                    Log.e("查看list","index:     "+i+"     "+mShowItem1.get(i).getIsgg());
                                }


                                // A fresh container per response, filled with every display row,
                                // so the adapter gets the whole list again rather than just the
                                // new page.
                                bean1=new VideoBean.VideoItemBean();
                                for (int i=0;i<mShowItem1.size();i++){
                                    bean1.getBztj().add(mShowItem1.get(i));

                                }
                                bean1.setType(0);
                                // videoBean gains one entry per successful response until a
                                // refresh replaces it.
                                videoBean.getList().add(bean1);
                                adapter1.setNewData(bean1);
                                // Returns to idle so the next pull-to-refresh is accepted.
                                mcurrentState=LOADSTATE.NONE;

                            }else {
                                // On a non-1 code the server message is shown and reported, the
                                // spinner stops and the state returns to NONE so later refreshes
                                // and page requests are accepted.
                                ToastUtils.showToastLong(getActivity(),shortPlayListBeanResponseDataBaseBean.getMsg());
                                UtilBox.postRecordError(getActivity(),shortPlayListBeanResponseDataBaseBean.getMsg());
                                tn_refresh.setRefreshing(false);
                                mcurrentState=LOADSTATE.NONE;
                            }

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            dismissLoading();
                            // String.valueOf turns a null message into the text "null" instead of
                            // failing.
                            UtilBox.postRecordError(getActivity(),String.valueOf(e.getMessage()));
                            tn_refresh.setRefreshing(false);
                            mcurrentState=LOADSTATE.NONE;
                        }

                        @Override
                        public void onComplete() {
                            // Repeated calls are harmless, because dismissLoading does nothing
                            // once mDialog is null or hidden.
                            dismissLoading();

                        }
                    });
        }else {
            // The category endpoint takes the page number and titleId.
            RetrofitManager.getInstance().getApiService().getshortplaylist(page + "",
                    titleId).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onNext(@NonNull ResponseDataBaseBean<ShortPlayListBean> shortPlayListBeanResponseDataBaseBean) {

                            if (shortPlayListBeanResponseDataBaseBean.getCode() == 1) {
                                int a = 0;
                                if (mcurrentState != LOADSTATE.MORE) {
                                    a = shortPlayListBeanResponseDataBaseBean.getData().getData().size();
                                }
                                if (mcurrentState == LOADSTATE.LOADING) {
                                    mShowItem.clear();
                                    mShowItem1.clear();
                                    videoBean=new VideoBean();
                                }
                                if (tn_refresh.isRefreshing()) {
                                    tn_refresh.setRefreshing(false);

                                }
                                mShowItem1.clear();
                                mShowItem.addAll(shortPlayListBeanResponseDataBaseBean.getData().getData());
                                // Same placeholder rule as the hot-list branch. Example: 25 items
                                // give 27 rows, with placeholders at rows 12 and 25.
                                for (int i=0;i<mShowItem.size();i++){
                                    if (i%12==0&&i!=0){
                                        ShortPlayListBean.InfoData infoData = new ShortPlayListBean.InfoData();
                                        infoData.setIsgg(true);
                                        mShowItem1.add(infoData);
                                    }
                                    mShowItem1.add(mShowItem.get(i));

                                }
                                for (int i=0;i<mShowItem1.size();i++){
                                    Log.e("查看list","index:     "+i+"     "+mShowItem1.get(i).getIsgg());
                                }


                                bean1=new VideoBean.VideoItemBean();
                                for (int i=0;i<mShowItem1.size();i++){
                                    bean1.getBztj().add(mShowItem1.get(i));

                                }
                                bean1.setType(0);
                                videoBean.getList().add(bean1);
                                adapter1.setNewData(bean1);
                                mcurrentState = LOADSTATE.NONE;

                            } else {
                                ToastUtils.showToastLong(getActivity(), shortPlayListBeanResponseDataBaseBean.getMsg());
                                UtilBox.postRecordError(getActivity(), shortPlayListBeanResponseDataBaseBean.getMsg());
                                tn_refresh.setRefreshing(false);
                                mcurrentState = LOADSTATE.NONE;
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Errors are reported, the spinner stops and the state is reset so the
                            // next refresh or scroll can request again.
                            UtilBox.postRecordError(getActivity(), String.valueOf(e.getMessage()));
                            tn_refresh.setRefreshing(false);
                            mcurrentState = LOADSTATE.NONE;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }



    /**
     * mDialog is nulled after dismissal, so the next showLoading builds a new dialog.
     */
    private void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


    /**
     * Returns early if the activity is finishing or a dialog is already showing; otherwise it
     * builds a loading dialog with an empty message and shows it.
     */
    private void showLoading() {
        if (getActivity().isFinishing())
            return;
        if (mDialog != null && mDialog.isShowing())
            return;
        mDialog = null;
        mDialog= CustomProgressDialog.createLoadingDialog(getActivity(), "");
        mDialog.show();
    }





    /**
     * 显示dialog
     */
    @SuppressLint("HandlerLeak")
    private void showDialog() {
        // Keeps one ProgressDialog for the fragment; if showing it throws, the dialog is
        // dismissed, and the worker thread starts either way.
        try {
            if (dialog == null) {
                dialog = new ProgressDialog(getActivity());
            }
            UtilBox.showDialog(getActivity(), "加载中", dialog);

        } catch (Exception e) {
            UtilBox.dismissDialog(dialog);

        }
        new Thread(runnable).start();
    }
    /**
     * Every message first closes the progress dialog. Message 0 carries the code and text that
     * loadExpressAd1 puts in its bundle; it shows them in a toast and empties fl_jc. Message 1
     * needs nothing beyond the dismissal.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            UtilBox.dismissDialog(dialog);
            switch (msg.what) {
                case 0:
                    int code=msg.getData().getInt("code");
                    String s=msg.getData().getString("s");
                    ToastUtils.showToastLong(getActivity(), "load error : " + code + ", " + s);
                    fl_jc.removeAllViews();
                    break;
                case 1:

                    break;

            }
        }
    };
    /**
     * Hands bean2 and bean1 to the two adapters, then posts message 1 so the handler closes the
     * dialog.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // 操作完成，给主线程发送消息
            adapter.setNewData(bean2);
            adapter1.setNewData(bean1);
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * The drama travels through the DramaDetailActivity companion setters rather than the intent.
     * The extras hide the like and favor buttons and keep the reward dialog and back button;
     * goDetails uses the same settings plus an "id" extra.
     */
    private void enterDramaDetail(IDJXElement element) {
        Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
        DramaDetailActivity.Companion.setOuterDrama(element.getDrama());
        DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
        intent.putExtra("key_drama_hide_like_button", true);
        intent.putExtra("key_drama_hide_favor_button", true);
        intent.putExtra("key_drama_hide_reward_dialog", false);
        intent.putExtra("key_drama_hide_back", false);
        getActivity().startActivity(intent);
    }
    private void goDetails(long id,String dramaId) {
        if(list.size()>0){
            list.clear();
        }
        list.add(id);
        DJXSdk.service().requestDrama(list, new IDJXService.IDJXDramaCallback() {
            @Override
            public void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map) {
                // A null or empty result means the drama can't be played, and a toast says so.
                if(list==null||list.size()==0){
                    ToastUtils.showToastLong(getActivity(),"该剧已下架");
                }else{
                    Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
                    // Only the first returned drama is opened, matching the single id requested.
                    DramaDetailActivity.Companion.setOuterDrama(list.get(0));
                    DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                    intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                    intent.putExtra("key_drama_hide_like_button", true);
                    intent.putExtra("key_drama_hide_favor_button", true);
                    intent.putExtra("key_drama_hide_reward_dialog", false);
                    intent.putExtra("id",dramaId);
                    intent.putExtra("key_drama_hide_back", false);
                    getActivity().startActivity(intent);
                }

            }

            @Override
            public void onError(int i, String s) {
                // The SDK's error text is shown to the user and reported.
                ToastUtils.showToastLong(getActivity(),s);
                UtilBox.postRecordError(getActivity(),s);
            }
        });

    }


    //广告
    private void getXXL() {
        // Asks the server for an ad slot id with the fixed argument "5" and Const.GuanggaoweiC; on
        // code 1 the returned id goes to loadExpressAd1, otherwise the message is shown and
        // reported.
        RetrofitManager.getInstance().getApiService().getguanggaowei("5",
                Const.GuanggaoweiC).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<GuangGaoBean>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseDataBaseBean<GuangGaoBean> guangGaoBeanResponseDataBaseBean) {

                        if (guangGaoBeanResponseDataBaseBean.getCode() == 1) {
                            loadExpressAd1(guangGaoBeanResponseDataBaseBean.getData().getGuanggaoweiid());
                        } else {
                            ToastUtils.showToastLong(getActivity(), guangGaoBeanResponseDataBaseBean.getMsg());
                            UtilBox.postRecordError(getActivity(), guangGaoBeanResponseDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UtilBox.postRecordError(getActivity(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadExpressAd1(String guanggaoweiid) {

        // Emptied before the request, so an earlier ad is not shown while the new one loads.
        fl_jc.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(guanggaoweiid)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(365, 0) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error is packed into a message with what 0, code and s, so the handler can
                // show it and empty fl_jc on its own thread.
                Message message1 = new Message();
                Bundle b = new Bundle();// 存放数据
                b.putInt("code", code);
                b.putString("s",message);
                message1.what = 0;
                message1.setData(b);
                handler.sendMessage(message1);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Message 1 is sent before the result is checked, so the handler closes the
                // progress dialog even when no ad comes back.
                Message message1 = new Message();
                message1.what = 1;
                handler.sendMessage(message1);
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept; its view goes into fl_jc before render is called.
                mTTAd = ads.get(0);

                View expressAdView = mTTAd.getExpressAdView();
                if (expressAdView != null) {
                    if (fl_jc != null) {
                        fl_jc.removeAllViews();
                        fl_jc.addView(expressAdView);
                    }
                }
                mTTAd.render();
            }
        });
    }
}
