/*
 * Shows short dramas from the DJX SDK in a three-column grid, with one tab for each drama
 * category. onCreateView sets up pull-to-refresh and then calls init. init registers the tab
 * listener, calls initTable and attaches the grid adapter. initTable starts the SDK and turns the
 * category list into tabs. Selecting a tab, or pulling to refresh, calls getVideo for page 1 of
 * the current category. The shared mcurrentState field decides whether a reply replaces the grid,
 * and it goes back to NONE when a reply or an error arrives. Tapping a cell fetches that drama by
 * id and opens DramaDetailActivity.
 */
package com.galraro.xinke.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galraro.xinke.R;
import com.galraro.xinke.drama.DramaDetailActivity;
import com.galraro.xinke.util.GlideUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TwoFragment extends Fragment {
    /**
     * Grid adapter, assigned in init. getVideo pushes each reply into it, so getVideo relies on
     * init having run first.
     */
    BaseQuickAdapter mAdapter;
    /**
     * Category name passed to requestDramaByCategory. It is set from the selected tab, or from the
     * first category once the categories load.
     */
    String search = "";
    /**
     * Backing list shared with the adapter. getVideo clears it for a LOADING reply and appends
     * every page it receives.
     */
    List<DJXDrama> mShowItem = new ArrayList<>();
    /**
     * Holds the one id sent to requestDrama. It is cleared before each tap, so only the tapped
     * drama is requested.
     */
    List<Long> list = new ArrayList<>();
    /**
     * One-based page number sent with each category request. Refresh and tab selection reset it to
     * 1.
     */
    int page = 1;
    RecyclerView recyclerView;
    TabLayout tabLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Extra names under which the click handler puts options on the detail intent. The ad mode and
     * four hide flags are the keys it sets.
     */
    private String KEY_DRAMA_AD_MODE = "key_drama_ad_mode";
    private String KEY_DRAMA_FREE_SET = "key_drama_free_set";
    private String KEY_DRAMA_LOCK_SET = "key_drama_lock_set";
    private String KEY_DRAMA_ENABLE_INFINITY = "key_drama_enable_infinity";
    private String KEY_DRAMA_PLAY_DURATION = "key_drama_play_duration";
    private String KEY_CUSTOM_REPORT_PAGE = "key_custom_report_page";
    private String KEY_FROM_GID = "from_gid";
    private String KEY_DRAMA_HIDE_LIKE_BUTTON = "key_drama_hide_like_button";
    private String KEY_DRAMA_HIDE_FAVOR_BUTTON = "key_drama_hide_favor_button";
    private String KEY_DRAMA_HIDE_REWARD_DIALOG = "key_drama_hide_reward_dialog";
    private String KEY_DRAMA_HIDE_BACK = "key_drama_hide_back";
    private String KEY_DRAMA_HIDE_TOP_INFO = "key_drama_hide_top_info";
    private String KEY_DRAMA_HIDE_BOTTOM_INFO = "key_drama_hide_bottom_info";
    private String KEY_DRAMA_HIDE_MORE = "key_drama_hide_more";
    private String KEY_DRAMA_HIDE_CELLULAR_TOAST = "key_drama_hide_cellular_toast";
    private String KEY_DRAMA_SCRIPT_TOP_MARGIN = "key_drama_script_top_margin";
    private String KEY_DRAMA_ICP_BOTTOM_MARGIN = "key_drama_icp_bottom_margin";
    private String KEY_DRAMA_TOP_OFFSET = "key_drama_top_offset";
    private String KEY_DRAMA_BOTTOM_OFFSET = "key_drama_bottom_offset";
    private String KEY_DRAMA_INSERT_CUSTOM_VIEW = "key_drama_insert_custom_view";
    private String KEY_DRAMA_INSERT_DRAW_AD = "key_drama_insert_draw_ad";
    private String KEY_DRAMA_INSERT_DRAW_AD_CONFIG = "key_drama_insert_draw_ad_config";
    /**
     * Used only to reach DramaDetailActivity's companion, where the drama to open is stored before
     * the activity starts.
     */
    DramaDetailActivity dramaDetailActivity = new DramaDetailActivity();

    /**
     * In getVideo, LOADING makes the reply replace the grid; any other state makes it append.
     */
    private enum LOADSTATE {
        NONE, LOADING, MORE
    }

    public TwoFragment() {
        // Required empty public constructor
    }

    /**
     * Category names in tab order. Tabs are built from this list in sequence, so a tab's position
     * is its index here.
     */
    List<String> listtable = new ArrayList<>();
    /**
     * Shared by the refresh listener, the tab listener and the SDK callbacks. A refresh starts
     * only from NONE.
     */
    private LOADSTATE mcurrentState = LOADSTATE.NONE;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏颜色
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        tabLayout = view.findViewById(R.id.tabLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView = view.findViewById(R.id.recyclerView);
        //引用刷新控件实例
        mSwipeRefreshLayout = view.findViewById(R.id.refresh);
        //设置刷新颜色
        mSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.chart_color));
        //添加刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only starts a refresh when no load is in progress. The state goes back to NONE
                // when the reply or its failure arrives.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING;
                    // With no categories loaded yet, a pull retries the whole category fetch.
                    // Otherwise it reloads page 1 of the current search.
                    if (listtable != null) {
                        if (listtable.size() == 0) {
                            initTable();
                        } else {
                            page = 1;
                            getVideo();
                        }
                    } else {
                        page = 1;
                        getVideo();
                    }
                }

            }
        });

        init();
        return view;
    }

    public void init() {
        // Registered before initTable runs, so the tabs added later by the category callback
        // already trigger loads.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    customView.setScaleX(5);//设置X轴上的缩放
                    customView.setScaleY(5);//设置Y轴上的缩放
                }

                // The tab position indexes listtable, so an empty list would throw. For example,
                // with tabs A, B and C, selecting the second tab loads page 1 of B.
                if (listtable.size() > 0) {
                    int position = tab.getPosition();
                    search = listtable.get(position).toString();
                    // LOADING makes the reply clear the grid instead of appending to it. It is set
                    // even if another load is already running.
                    mcurrentState = LOADSTATE.LOADING;
                    page = 1;
                    getVideo();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        initTable();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter shares mShowItem, so the clearing and appending in getVideo are what the
        // grid shows.
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<DJXDrama, BaseViewHolder>(R.layout.item_goods, mShowItem) {
            @Override
            protected void convert(BaseViewHolder helper, DJXDrama item) {
                helper.setText(R.id.tv, item.title);
                // Shows the episode count with a fixed suffix, so a total of 24 appears as "24集全".
                helper.setText(R.id.text_jishu, item.total + "集全");
                GlideUtil.loadImgCenterInside(getActivity(), helper.getView(R.id.iv), item.coverImage);


            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's id is requested again through requestDrama, and the first
                // drama returned is the one handed to the detail screen.
                DJXDrama mDrama = (DJXDrama) adapter.getItem(position);
                if (list.size() > 0) {
                    list.clear();
                }
                list.add(mDrama.id);

                DJXSdk.service().requestDrama(list, new IDJXService.IDJXDramaCallback() {
                    @Override
                    public void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map) {
                        mcurrentState = LOADSTATE.NONE;
                        Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
                        // The drama reaches the detail screen through this static setter rather
                        // than the intent, so it must be set before startActivity.
                        dramaDetailActivity.Companion.setOuterDrama(list.get(0));
                        dramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT); // 设置进入场景
                        // Options travel as intent extras under the KEY_ names above. Every hide
                        // flag here is false.
                        intent.putExtra(KEY_DRAMA_AD_MODE, DJXDramaUnlockAdMode.MODE_COMMON);
                        intent.putExtra(KEY_DRAMA_HIDE_LIKE_BUTTON, false);
                        intent.putExtra(KEY_DRAMA_HIDE_FAVOR_BUTTON, false);
                        intent.putExtra(KEY_DRAMA_HIDE_REWARD_DIALOG, false);
                        intent.putExtra(KEY_DRAMA_HIDE_BACK, false);

                        startActivity(intent);
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });


            }
        });
    }

    public void initTable() {
        // The SDK is initialised with the settings file only while it has not started
        // successfully. start is called every time.
        if (!DJXSdk.isStartSuccess()) {

            DJXSdkConfig mconfig = new DJXSdkConfig.Builder()
                    .build();
            DJXSdk.init(getActivity(), "SDK_Setting_5625663.json", mconfig);
        }
        // On start failure, the state and the refresh spinner are reset, so a later pull can retry
        // through initTable.
        DJXSdk.start(new DJXSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, String errMsg) {
                if (isSuccess) {
                    // 短剧SDK初始化成功
                    DJXSdk.service().requestDramaCategoryList(new IDJXService.IDJXDramaCategoryCallback() {
                        @Override
                        public void onSuccess(List<String> list) {
                            // Names are appended, not replaced, which is why the refresh listener
                            // only calls initTable while the list is still empty.
                            for (int i = 0; i < list.size(); i++) {
                                listtable.add(list.get(i));
                            }
                            // One tab per name, in list order, keeping tab positions equal to
                            // listtable indexes.
                            for (int i = 0; i < listtable.size(); i++) {
                                tabLayout.addTab(tabLayout.newTab().setText(listtable.get(i)));
                            }
                            // The first category becomes the default search; adding the first
                            // tab selects it, which loads its first page.
                            if (list.size() > 0) {
                                search = listtable.get(0).toString();
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            //获取失败，失败码和失败信息
                            mcurrentState = LOADSTATE.NONE;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    mcurrentState = LOADSTATE.NONE;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });


    }

    public void getVideo() {
        // Requests page `page` of the current category, with 20 dramas per page.
        DJXSdk.service().requestDramaByCategory(search, page, 20, new IDJXService.IDJXDramaCallback() {
            @Override
            public void onSuccess( List<? extends DJXDrama> list, Map<String, Object> mMap) {
                if (mcurrentState != LOADSTATE.MORE) {
                    list.size();
                }
                // Only a fresh load drops the old rows, so page 1 of a new tab does not mix with
                // the previous category.
                if (mcurrentState == LOADSTATE.LOADING) {
                    mShowItem.clear();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                mShowItem.addAll(list);
                mAdapter.setNewData(mShowItem);


                // A short page marks the end. For example, 13 items calls loadMoreEnd. A full page
                // of 20 calls loadMoreComplete, since more may follow.
                if (list.size() < 20) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }

                // Back to idle, so the next pull or tab selection is accepted.
                mcurrentState = LOADSTATE.NONE;

            }

            @Override
            public void onError(int code, String msg) {
                // The error path also resets the state and stops the spinner, so a failed load
                // does not block later refreshes.
                mcurrentState = LOADSTATE.NONE;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
