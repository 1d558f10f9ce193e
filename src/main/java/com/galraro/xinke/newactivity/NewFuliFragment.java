/*
 * Fragment showing two lists and a balance panel that switches between ll_fuli_ydl (logged in) and
 * ll_fuli_wdl (logged out) from AppUtils.isLogin(). initView is the central refresh. It rebuilds
 * both adapters and fetches the activity list, and when logged in it calls getUserInfo.
 * getUserInfo stores the token and profile in MySelfInfo and local config, then updates the
 * balance text and the first list. initView is re-run from onResume, pull-to-refresh, a login
 * result and an EventBus string event. Every Rx subscription goes into one CompositeDisposable
 * that is cleared in onDestroyView.
 */
package com.galraro.xinke.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galraro.xinke.R;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.adapter.NewFuliAdapter;
import com.galraro.xinke.newactivity.adapter.RiChangFuLiAdapter;
import com.galraro.xinke.newactivity.bean.FuLiListBean;
import com.galraro.xinke.newactivity.bean.GuangGaoBean;
import com.galraro.xinke.newactivity.bean.NewLoginBean;
import com.galraro.xinke.util.AdUtilBox;
import com.galraro.xinke.util.AppUtils;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFuliFragment extends Fragment {

    private RecyclerView rv_xinrenfl, rv_rcfl;
    private TextView tv_fulilogin,btn_fuli_qtx;
    private SwipeRefreshLayout fuli_refresh;
    private LinearLayout ll_fuli_ydl,ll_fuli_wdl, tv_wd_jbjl;
    private TextView tv_fuli_yue, tv_fuli_cs,btn_fuli_qkj;

    /**
     * Both adapters are replaced with new instances on every initView call.
     */
    private NewFuliAdapter adapter = null;
    private RiChangFuLiAdapter rcadapter = null;
    /**
     * Never reassigned here, so every new RiChangFuLiAdapter receives this same instance.
     */
    private GuangGaoBean info = new GuangGaoBean();
    /**
     * Backing list for rcadapter; it is replaced after each successful activity-list response and
     * reused when initView rebuilds the adapter.
     */
    private ArrayList<FuLiListBean> list1 = new ArrayList<>();
    /**
     * Only the pull-to-refresh listener checks this flag and sets it to 1. onNext and onError of
     * the activity-list request reset it to 0. Other initView callers neither check nor set it.
     */
    private int status = 0;//0没有请求  1正在请求
    /**
     * clear() rather than dispose() keeps the container usable, so a recreated view can add new
     * subscriptions.
     */
    private CompositeDisposable disposables = new CompositeDisposable();




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.new_fuli_fragment, container, false);
        rv_xinrenfl = view.findViewById(R.id.rv_xinrenfl);
        rv_rcfl = view.findViewById(R.id.rv_rcfl);
        tv_fulilogin = view.findViewById(R.id.tv_fulilogin);
        btn_fuli_qtx = view.findViewById(R.id.btn_fuli_qtx);
        fuli_refresh = view.findViewById(R.id.fuli_refresh);
        ll_fuli_ydl = view.findViewById(R.id.ll_fuli_ydl);
        ll_fuli_wdl = view.findViewById(R.id.ll_fuli_wdl);
        tv_fuli_yue = view.findViewById(R.id.tv_fuli_yue);
        tv_fuli_cs = view.findViewById(R.id.tv_fuli_cs);
        tv_wd_jbjl = view.findViewById(R.id.tv_wd_jbjl);
        btn_fuli_qkj = view.findViewById(R.id.btn_fuli_qkj);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Must follow the findViewById calls, since initView dereferences these fields.
        initView();
        setClick();
        fuli_refresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.chart_color));
        fuli_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe made while an earlier swipe's request is pending starts nothing new. The
                // spinner keeps running until that request's callback stops it.
                if (status == 0) {
                    status = 1;
                    initView();
                }
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        // Disposing pending requests stops their callbacks from touching views of a destroyed
        // layout.
        disposables.clear();
        super.onDestroyView();

    }

    //eventbus一定要要加Subscribe
    //ThreadMode是确定在某个线程中运行，这里ThreadMode.MAIN表示在主线程中运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Runs on the main thread because initView updates views; any other String is ignored.
        if (event == "签到成功") {
            initView();
        }
    }

    private void setClick() {

        btn_fuli_qkj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts a plain String event for other subscribers; this listener itself
                // navigates nowhere.
                EventBus.getDefault().post("去看剧");
            }
        });

        tv_wd_jbjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GoldRecordsActivity.class);
                // Passes the balance exactly as tv_fuli_yue currently displays it, which
                // getUserInfo sets on success.
                intent.putExtra("jinbi", tv_fuli_yue.getText().toString());
                startActivity(intent);
            }
        });
        btn_fuli_qtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WithdrawalRecordsActivity.class);
                startActivity(intent);
            }
        });
        tv_fulilogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                // Request code 200 is the one onActivityResult checks.
                startActivityForResult(intent, 200);
            }
        });
    }

    private void initView() {
        // The request only starts here. Its response arrives later on the main thread and updates
        // whichever adapter the field holds at that moment, usually the one built below.
        if (AppUtils.isLogin()){
            getUserInfo();
        }
        List<String> newLists = new ArrayList<>();
        if (AppUtils.isLogin()) {
            ll_fuli_ydl.setVisibility(View.VISIBLE);
            ll_fuli_wdl.setVisibility(View.GONE);
        } else {
            ll_fuli_wdl.setVisibility(View.VISIBLE);
            ll_fuli_ydl.setVisibility(View.GONE);
        }
        // Default first list is ["0", "1"], two rows. getUserInfo may later narrow it to ["1"].
        for (int i = 0; i < 2; i++) {
            newLists.add(i + "");
        }
        // Each RecyclerView gets its own LayoutManager, because one LayoutManager can be attached
        // to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_xinrenfl.setLayoutManager(layoutManager);
        adapter = new NewFuliAdapter(newLists, getActivity(), "0");
        rv_xinrenfl.setAdapter(adapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_rcfl.setLayoutManager(layoutManager1);
        // Starts with the rows from the last successful load, so old rows stay visible until the
        // new response replaces them.
        rcadapter = new RiChangFuLiAdapter(list1, getActivity(), info);
        rv_rcfl.setAdapter(rcadapter);


        // Network work runs on the io scheduler and callbacks on the main thread, because they
        // update views.
        RetrofitManager.getInstance().getApiService().getActivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<ArrayList<FuLiListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onDestroyView can cancel it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<ArrayList<FuLiListBean>> value) {
                        // Code 1 is handled as success. Any other code shows the server message
                        // and reports it through UtilBox.
                        if (value.getCode() == 1) {
                            list1 = value.getData();
                            list1 = new ArrayList<>();
                            // The displayed list is one locally built row with fixed name and
                            // intro text, followed by the server rows. For example, 3 server items
                            // give 4 rows, with the local row at position 0.
                            FuLiListBean info = new FuLiListBean();
                            info.setAd_name("签到领金币");
                            info.setJianjie("连续签到7天领超级大奖，可补签！");
                            list1.add(info);
                            list1.addAll(value.getData());
                            rcadapter.setNewData1(list1);
                            // Only stops the spinner when a pull-to-refresh started it.
                            if (fuli_refresh.isRefreshing()) {
                                fuli_refresh.setRefreshing(false);
                            }
                        } else {
                            ToastUtils.showToastLong(getActivity(), value.getMsg());
                            UtilBox.postRecordError(getActivity(),value.getMsg());
                            fuli_refresh.setRefreshing(false);
                        }
                        // Reset in both branches so the next swipe can start a request.
                        status = 0;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also reset on failure; otherwise later swipes would stay blocked.
                        status = 0;
                        fuli_refresh.setRefreshing(false);
                        UtilBox.postRecordError(getActivity(),String.valueOf(e.getMessage()));

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Attached again on each call because the adapter was just replaced.
        adapter.setOnItemClickListener(new NewFuliAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (AppUtils.isLogin()) {
                    AdUtilBox.Companion.newDia(getActivity(), true, new AdUtilBox.Companion.Callback() {
                        @Override
                        public void success(int type, String msg) {
                            // Types 20002 and 20003 both reload user info; other types are
                            // ignored.
                            if (type == 20002) {
                                getUserInfo();
                            } else if (type == 20003) {
                                getUserInfo();
                            }
                        }
                    });
                } else {
                    // Logged-out users go to login with request code 200 instead.
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });

    }


    private void getUserInfo() {
        // Falls back to an empty string when no token is stored.
        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
        RetrofitManager.getInstance().getApiService().getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<NewLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<NewLoginBean> value) {
                        // There are three outcomes. Code 1 with userinfo updates the profile. Code
                        // 1 without userinfo, or code 4001, resets the login state. Any other code
                        // shows and reports the message.
                        if (value.getCode() == 1) {
                            if (value.getData().getUserinfo() != null) {
                                // The stored token is replaced by the one returned, and the whole
                                // response is saved as JSON under "login_bean".
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", value.getData().getUserinfo().getToken());
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", new Gson().toJson(value));
                                // Copies the returned profile into the MySelfInfo singleton and
                                // marks it logged in, so the text views below read fresh values.
                                MySelfInfo mySelfInfo = MySelfInfo.getInstance();
                                mySelfInfo.setUid(value.getData().getUserinfo().getUser_id());
                                mySelfInfo.setAvatar(value.getData().getUserinfo().getAvatar());
                                mySelfInfo.setId(value.getData().getUserinfo().getId());
                                mySelfInfo.setIs_vip(value.getData().getUserinfo().is_vip());
                                mySelfInfo.setMobile(value.getData().getUserinfo().getMobile());
                                mySelfInfo.setMoney(value.getData().getUserinfo().getMoney());
                                mySelfInfo.setNickname(value.getData().getUserinfo().getNickname());
                                mySelfInfo.setUsername(value.getData().getUserinfo().getUsername());
                                mySelfInfo.setIsLogin(true);
                                mySelfInfo.setBind_ali_account(value.getData().getUserinfo().getBind_ali_account());
                                mySelfInfo.setBind_ali_name(value.getData().getUserinfo().getBind_ali_name());
                                mySelfInfo.setPlaycount(value.getData().getUserinfo().getPlaycount());
                                mySelfInfo.setIs_new(value.getData().getUserinfo().is_new());
                                tv_fuli_yue.setText(MySelfInfo.getInstance().getMoney());
                                tv_fuli_cs.setText("解锁次数：" + MySelfInfo.getInstance().getPlaycount());
                                String is_new = "0";
                                List<String> newLists = new ArrayList<>();
                                if (AppUtils.isLogin()) {
                                    // A null is_new counts as "0". "0" yields rows ["0", "1"], and
                                    // any other value yields only ["1"]; for example, is_new "1"
                                    // leaves a single row. The is_new value is passed to the
                                    // adapter with the rows.
                                    if (MySelfInfo.getInstance().getIs_new() != null) {
                                        is_new = MySelfInfo.getInstance().getIs_new();
                                    } else {
                                        is_new = "0";
                                    }
                                    if (is_new.equals("0")) {
                                        newLists.add(0 + "");
                                        newLists.add(1 + "");
                                    } else {
                                        newLists.add(1 + "");
                                    }

                                } else {
                                    for (int i = 0; i < 2; i++) {
                                        newLists.add(i + "");
                                    }
                                }
                                adapter.setNewData(newLists, is_new);
                            }else{
                                // Clears the singleton and the network token, then calls initView
                                // to redraw the panels and lists from the reset state.
                                MySelfInfo.getInstance().reset(getActivity());
                                RetrofitManager.getInstance().resetToken();
                                Log.e("网络请求", value.getMsg());
                                initView();
                            }
                        } else if (value.getCode() == 4001) {
                            MySelfInfo.getInstance().reset(getActivity());
                            RetrofitManager.getInstance().resetToken();
                            Log.e("网络请求", value.getMsg());
                            initView();
                        } else {
                            ToastUtils.showToastLong(getActivity(), value.getMsg());
                            UtilBox.postRecordError(getActivity(),value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only reported; the panel keeps whatever it showed before.
                        UtilBox.postRecordError(getActivity(),String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 200 with result code 1 triggers this refresh; other results change nothing
        // here.
        if (requestCode == 200) {
            if (resultCode == 1) {
                if (AppUtils.isLogin()) {
                    ll_fuli_ydl.setVisibility(View.VISIBLE);
                    ll_fuli_wdl.setVisibility(View.GONE);
                } else {
                    ll_fuli_wdl.setVisibility(View.VISIBLE);
                    ll_fuli_ydl.setVisibility(View.GONE);
                }
                initView();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume sets the panels and calls initView, rebuilding both lists and sending the
        // requests again. Returning from the records screens therefore refreshes the balance.
        if (AppUtils.isLogin()) {
            ll_fuli_ydl.setVisibility(View.VISIBLE);
            ll_fuli_wdl.setVisibility(View.GONE);
        } else {
            ll_fuli_wdl.setVisibility(View.VISIBLE);
            ll_fuli_ydl.setVisibility(View.GONE);
        }
        initView();
    }
}
