/*
 * Lists the user's watch history page by page, lets the user clear it, and opens a tapped drama in
 * DramaDetailActivity. getHistory fetches the current page: page 1 replaces list and later pages
 * are appended to it. The scroll listener advances page when the last row is visible and the
 * loading and status flags allow it. delHistory asks the server to clear the history and empties
 * the local list only after the server agrees. showList passes list to SearchAdapter and switches
 * between the empty text and the RecyclerView. goDetails looks up a row's third-party drama id
 * through DJXSdk before starting playback.
 */
package com.galraro.xinke.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.galraro.xinke.R;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.drama.DramaDetailActivity;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.adapter.SearchAdapter;
import com.galraro.xinke.newactivity.bean.ShortPlayListBean;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 观看历史：分页列出看过的短剧，点击继续播放，右上角清空。
 */
public class HistoryActivity extends BaseActivity {
    private RecyclerView rv_history;
    private TextView tv_history_empty;
    private SearchAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * All rows loaded so far, across every page. The adapter is built with this list and later
     * refreshed from it, and item clicks index into it by position.
     */
    private ArrayList<ShortPlayListBean.InfoData> list = new ArrayList<>();
    /**
     * Reused for each goDetails call to carry exactly one drama id, because requestDrama takes a
     * list of ids.
     */
    private ArrayList<Long> newlist = new ArrayList<>();
    /**
     * Page that getHistory asks for next. It starts at 1, is raised by the scroll listener and
     * goes back to 1 after clearing.
     */
    private int page = 1;
    //最后一页为空后不再加载
    private boolean status = true;
    /**
     * Guards against a second request while one is still running.
     */
    private boolean loading = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history);
        ((TextView) findViewById(R.id.tvTitle)).setText("观看历史");
        // The title bar's right-hand text slot is made visible and labelled as the clear button.
        findViewById(R.id.allText).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvText)).setText("清空");
        tv_history_empty = findViewById(R.id.tv_history_empty);
        rv_history = findViewById(R.id.rv_history);
        manager = new LinearLayoutManager(this);
        rv_history.setLayoutManager(manager);
        adapter = new SearchAdapter(this, list, "");
        rv_history.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getHistory();
    }

    @Override
    protected void setListener() {
        ((LinearLayout) findViewById(R.id.allBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delHistory();
            }
        });
        adapter.setOnItemClickListener1(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // third_movie_id is parsed as a long for the SDK lookup, and a non-numeric value
                // throws NumberFormatException inside this click handler. The app's own id is
                // passed along for the detail page.
                goDetails(Long.parseLong(list.get(position).getThird_movie_id()), list.get(position).getId());
            }
        });
        //加载更多
        rv_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, the last adapter position
                // is visible, the previous page was not empty and no request is running. For
                // example, with 20 rows findLastVisibleItemPosition() returns 19, and 19 + 1 == 20
                // requests the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && status && !loading) {
                    page++;
                    getHistory();
                }
            }
        });
    }

    private void getHistory() {
        // Raised before the request starts, so the scroll listener ignores reaching the bottom
        // until onNext or onError lowers it.
        loading = true;
        showLoading();
        RetrofitManager.getInstance().getApiService().getHistory(page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<ShortPlayListBean> responseDataBaseBean) {
                        dismissLoading();
                        loading = false;
                        if (responseDataBaseBean.getCode() == 1) {
                            // Page 1 replaces the rows, on the first load or after clearing. Later
                            // pages are appended.
                            if (page == 1) {
                                list.clear();
                            }
                            List<ShortPlayListBean.InfoData> data = responseDataBaseBean.getData().getData();
                            // A null or empty page marks the end, so scrolling stops asking for
                            // more. For example, if page 3 returns 0 items, status becomes false
                            // and page stays at 3.
                            status = data != null && data.size() != 0;
                            if (data != null) {
                                list.addAll(data);
                            }
                            showList();
                        } else {
                            ToastUtils.showToastLong(mContext, responseDataBaseBean.getMsg());
                            UtilBox.postRecordError(mContext, responseDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // loading is also lowered on failure. Otherwise the scroll listener would
                        // never request another page.
                        dismissLoading();
                        loading = false;
                        UtilBox.postRecordError(mContext, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //清空观看历史
    private void delHistory() {
        // Clears the history on the server first. The local list is emptied only on code 1, so a
        // failure leaves the screen as it was.
        showLoading();
        RetrofitManager.getInstance().getApiService().delHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<String> responseDataBaseBean) {
                        dismissLoading();
                        if (responseDataBaseBean.getCode() == 1) {
                            list.clear();
                            // Resetting page to 1 makes the next getHistory replace the rows
                            // instead of appending to them.
                            page = 1;
                            showList();
                            ToastUtils.showToastLong(mContext, "已清空观看历史");
                        } else {
                            ToastUtils.showToastLong(mContext, responseDataBaseBean.getMsg());
                            UtilBox.postRecordError(mContext, responseDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        UtilBox.postRecordError(mContext, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes the whole list to the adapter and sets the empty text and the RecyclerView to
     * opposite visibility, so exactly one of them is shown.
     */
    private void showList() {
        adapter.setNewDatas(list, "");
        tv_history_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        rv_history.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 按 SDK 的短剧 id 取短剧，打开播放页；"id" 是本应用的短剧 id。
     */
    private void goDetails(long movieid, String id) {
        // Empties the reused id list, so the request carries only the tapped drama's id.
        if (newlist.size() > 0) {
            newlist.clear();
        }
        newlist.add(movieid);
        // Inside this callback, the parameter list hides the activity's list field, so list means
        // the dramas returned by the SDK.
        DJXSdk.service().requestDrama(newlist, new IDJXService.IDJXDramaCallback() {
            @Override
            public void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map) {
                // When the SDK returns no drama for the id, the user is told the drama has been
                // taken down.
                if (list == null || list.size() == 0) {
                    ToastUtils.showToastLong(mContext, "该剧已下架");
                    return;
                }
                Intent intent = new Intent(mContext, DramaDetailActivity.class);
                // The drama and its entry source are handed over through static setters on
                // DramaDetailActivity's companion, not through the Intent. They must be set before
                // startActivity.
                DramaDetailActivity.Companion.setOuterDrama(list.get(0));
                DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                // The extras set the common unlock ad mode, set the hide flags for the like and
                // favourite buttons to true, and set the reward-dialog and back flags to false.
                // "id" carries the app's own drama id.
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                intent.putExtra("key_drama_hide_like_button", true);
                intent.putExtra("key_drama_hide_favor_button", true);
                intent.putExtra("key_drama_hide_reward_dialog", false);
                intent.putExtra("id", id);
                intent.putExtra("key_drama_hide_back", false);
                startActivity(intent);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
