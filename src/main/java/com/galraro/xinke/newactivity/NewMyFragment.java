/*
 * Builds the "my" page: a four-column grid of seven menu entries, a header showing either the user
 * or a guest label, and a three-column strip of up to three watch-history items. onCreateView
 * finds the views, then initView creates both adapters before SetListener attaches click handlers
 * to them, so that order must hold. When a login is stored, getUserInfo refreshes the profile from
 * the server into MySelfInfo and local storage. onResume repaints the header from MySelfInfo and,
 * for a logged-in user, reloads history. Tapping a history item resolves its movie id through the
 * drama SDK and opens DramaDetailActivity.
 */
package com.galraro.xinke.newactivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.galraro.xinke.R;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.bean.VideoBean;
import com.galraro.xinke.drama.DramaDetailActivity;
import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.activity.TeenagersActivity;
import com.galraro.xinke.newactivity.adapter.NewMyAdapter;
import com.galraro.xinke.newactivity.adapter.RMPHGridAdapter;
import com.galraro.xinke.newactivity.bean.NewLoginBean;
import com.galraro.xinke.newactivity.bean.ShortPlayListBean;
import com.galraro.xinke.util.AppUtils;
import com.galraro.xinke.util.CustomProgressDialog;
import com.galraro.xinke.util.ImageUtils;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewMyFragment extends Fragment {

    /**
     * Stays null until initView runs; onResume calls notifyDataSetChanged on it and relies on
     * onCreateView having created it first.
     */
    private NewMyAdapter adapter = null;
    private TextView tv_myusername;
    private RecyclerView rv_my;
    private ImageView img_head;
    private LinearLayout rl_btn_lishijilu;
    private RecyclerView rv_myhistory;
    /**
     * Holds the history items shown in the strip. getHistory replaces the instance on each
     * successful load, and the item click handler reads this field, so tap positions index into
     * the latest list given to rmgkAdapter.
     */
    private VideoBean.VideoItemBean bean1 = new VideoBean.VideoItemBean();
    private RMPHGridAdapter rmgkAdapter;
    /**
     * Loading dialog for getHistory; set back to null once dismissed, so a later call sees no
     * pending dialog.
     */
    private Dialog mDialog = null;
    /**
     * Reused list that carries the single movie id passed to requestDrama.
     */
    private ArrayList<Long> newlist = new ArrayList<>();
    /**
     * Full history page from the last successful response; only its first three items are copied
     * into bean1.
     */
    private ArrayList<ShortPlayListBean.InfoData> mShowItem = new ArrayList<>();
    private RelativeLayout rl_guankanlishi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_my_fragment, container, false);
        rv_my = view.findViewById(R.id.rv_my);
        // These two header ids come from a different R class than the other views in this layout.
        img_head = view.findViewById(com.telvatra.ggjc.R.id.img_head);
        tv_myusername = view.findViewById(com.telvatra.ggjc.R.id.tv_myusername);
        rl_btn_lishijilu = view.findViewById(R.id.rl_btn_lishijilu);
        rv_myhistory = view.findViewById(R.id.rv_myhistory);
        rl_guankanlishi = view.findViewById(R.id.rl_guankanlishi);
        // SetListener calls setOnItemClickListener on adapter and rmgkAdapter, which are null
        // until initView creates them, so initView must run first.
        initView();
        SetListener();
        // A guest skips the profile request; the header is then filled by onResume.
        if (AppUtils.isLogin()) {
            getUserInfo();
        }
        return view;
    }

    private void getUserInfo() {
        // Falls back to an empty string when no token is saved; a successful response overwrites
        // it with the server's token.
        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token","");
        RetrofitManager.getInstance().getApiService().getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<NewLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<NewLoginBean> newLoginBeanResponseDataBaseBean) {
                        // Success needs code 1 and a userinfo object. Code 1 without userinfo, and
                        // code 4001, both clear the session; any other code is shown and recorded.
                        if (newLoginBeanResponseDataBaseBean.getCode() == 1) {
                            if(newLoginBeanResponseDataBaseBean.getData().getUserinfo() != null) {
                                // The refreshed token and the whole response (as JSON under
                                // "login_bean") are saved locally. Each profile field is then
                                // copied into the MySelfInfo singleton, which onResume and
                                // onActivityResult read later.
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", newLoginBeanResponseDataBaseBean.getData().getUserinfo().getToken());
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean",new Gson().toJson(newLoginBeanResponseDataBaseBean));
                                MySelfInfo myself = MySelfInfo.getInstance();
                                myself.setUid(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getUser_id());
                                myself.setAvatar(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getAvatar());
                                myself.setId(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getId());
                                myself.setIs_vip(newLoginBeanResponseDataBaseBean.getData().getUserinfo().is_vip());
                                myself.setMobile(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getMobile());
                                myself.setMoney(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getMoney());
                                myself.setNickname(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getNickname());
                                myself.setUsername(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getUsername());
                                myself.setIsLogin(true);
                                myself.setBind_ali_account(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getBind_ali_account());
                                myself.setBind_ali_name(newLoginBeanResponseDataBaseBean.getData().getUserinfo().getBind_ali_name());
                                // The header is set here as well, because this response can arrive
                                // after onResume has already painted it from older data.
                                tv_myusername.setText(MySelfInfo.getInstance().getNickname());
                                ImageUtils.setCircleImage(getActivity(), img_head, newLoginBeanResponseDataBaseBean.getData().getUserinfo().getAvatar(), R.mipmap.avatar);
                            }else{
                                // A missing userinfo is handled like an expired session: the
                                // profile and token are reset, then initView and SetListener
                                // rebuild both grids. SetListener must run again because initView
                                // replaces the adapter objects that held the old listeners.
                                MySelfInfo.getInstance().reset(getActivity());
                                RetrofitManager.getInstance().resetToken();
                                Log.e("网络请求", newLoginBeanResponseDataBaseBean.getMsg());
                                initView();
                                SetListener();
                            }
                        } else if (newLoginBeanResponseDataBaseBean.getCode() == 4001) {
                            MySelfInfo.getInstance().reset(getActivity());
                            RetrofitManager.getInstance().resetToken();
                            Log.e("网络请求", newLoginBeanResponseDataBaseBean.getMsg());
                            initView();
                            SetListener();
                        } else {
                            ToastUtils.showToastLong(getActivity(), newLoginBeanResponseDataBaseBean.getMsg());
                            UtilBox.postRecordError(getActivity(),newLoginBeanResponseDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null", so
                        // postRecordError always receives a string.
                        UtilBox.postRecordError(getActivity(),String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header and the history strip follow MySelfInfo.isLogin on every return to this page.
        // A guest gets a fixed label, and the history strip is hidden.
        if (MySelfInfo.getInstance().isLogin()) {
            tv_myusername.setText(MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
            rl_guankanlishi.setVisibility(View.VISIBLE);
            // History reloads on each resume while logged in, so the strip reflects viewing done
            // on other screens.
            getHistory();
        } else {
            tv_myusername.setText("游客");
            ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
            rl_guankanlishi.setVisibility(View.GONE);
        }
        // Redraws the menu grid; this works only because initView in onCreateView has already
        // created adapter.
        adapter.notifyDataSetChanged();
    }

    private void SetListener() {

        rl_btn_lishijilu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HistoryActivity.startActivity(getActivity());
            }
        });
        // Only a guest is sent to login. Request code 200 brings the result back to this
        // fragment's onActivityResult.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isLogin()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        adapter.setOnItemClickListener(new NewMyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                JumpActivity(position);
            }
        });
        rmgkAdapter.setOnItemClickListener(new RMPHGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Returns when the history list is empty; otherwise the position indexes
                // bean1.getBztj(), the same list last handed to rmgkAdapter.
                if (bean1 == null || bean1.getBztj().size() == 0)
                    return;
                goDetails(Long.valueOf(bean1.getBztj().get(position).getThird_movie_id()),
                        bean1.getBztj().get(position).getId());
            }
        });
    }

    /**
     * Sends one id to the SDK's requestDrama. On success, the first returned drama and the entry
     * source are set through DramaDetailActivity's companion before the activity starts, and the
     * server record id travels as the "id" extra. On error nothing opens.
     */
    private void goDetails(Long movieid, String id) {
        // Clearing first keeps the request to exactly this one id.
        if(newlist.size() >0)
            newlist.clear();
        newlist.add(movieid);
        DJXSdk.service().requestDrama(newlist, new IDJXService.IDJXDramaCallback() {
            @Override
            public void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map) {
                Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
                DramaDetailActivity.Companion.setOuterDrama(list.get(0));
                DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);

                // Extras select the common ad unlock mode, hide the like and favourite buttons,
                // and keep the reward dialog and back button.
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                intent.putExtra("key_drama_hide_like_button", true);
                intent.putExtra("key_drama_hide_favor_button", true);
                intent.putExtra("key_drama_hide_reward_dialog", false);
                intent.putExtra("id",id);
                intent.putExtra("key_drama_hide_back", false);
                startActivity(intent);
            }
            @Override
            public void onError(int i, String s) {

            }
        });

    }

    private void goSetting() {
        Intent intent = new Intent(getActivity(), MySettingActivity.class);
        startActivity(intent);
    }

    /**
     * Each position maps to an action, in the order of the titles built in initView.
     */
    private void JumpActivity(int pos) {
        switch (pos) {
            case 0://客服
                CustomerServiceActivity.startActivity(getActivity());
                break;
            case 1://青少年模式
                TeenagersActivity.startActivity(getActivity());
                break;
            case 2://关于我们
                AboutUsActivity.startActivity(getActivity());
                break;
            case 3://设置
                goSetting();
                break;
            // Cases 4 and 5 need a login. A guest is sent to NewLoginActivity with request code
            // 200, started through the host activity rather than this fragment.
            case 4:
                if(AppUtils.isLogin()){
                    MyTeamActivity.startActivity(getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                getActivity().startActivityForResult(intent,200);
                return;
            case 5:
                if(AppUtils.isLogin()){
                    // Scanning goes through goScan, which checks the camera permission first.
                    goScan();
                    return;
                }
                Intent intent2 = new Intent(getActivity(), NewLoginActivity.class);
                getActivity().startActivityForResult(intent2,200);
                break;
            case 6://合作应用
                goHeZuo();
                break;
        }
    }

    private void goHeZuo() {
        Intent intent = new Intent(getActivity(), MyHeZuoActivity.class);
        startActivity(intent);
    }

    /**
     * Opens ScanActivity at once when the camera permission is held. Otherwise it asks for the
     * permission with code 200, and onRequestPermissionsResult opens the scanner if it is granted.
     */
    private void goScan() {
        /*检查摄像头权限并申请*/
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Requested through the fragment, so its onRequestPermissionsResult gets the answer.
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    200);
        } else {
            ScanActivity.startActivity(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 is also used for the login requests, but those results arrive in
        // onActivityResult, so they never reach this method.
        if (requestCode == 200) {
            // A denial, or an empty result from a cancelled request, opens nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanActivity.startActivity(getActivity());
            }
        }
    }

    /**
     * The label order must match both the cases in JumpActivity and the images array below; adding
     * an entry means changing all three. Each call creates fresh adapters, dropping any listeners
     * set on the previous ones.
     */
    private void initView() {
        List<String> list = new ArrayList<>();
        list.add("联系客服");
        list.add("青少年模式");
        list.add("关于我们");
        list.add("设置");
        list.add("我的推广");
        list.add("扫一扫");
        list.add("合作应用");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rv_my.setLayoutManager(gridLayoutManager);
        // The seven icons are matched to entries by index in NewMyAdapter.
        int[] images = {R.mipmap.lianxikefu, R.mipmap.qingshaonian, R.mipmap.guanyuwomen, R.mipmap.setting, R.mipmap.wodetuiguang, R.mipmap.saoyisao,R.mipmap.hezuoyingyong};
        adapter = new NewMyAdapter(list, getActivity(), images);
        rv_my.setAdapter(adapter);
        // 观看历史
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 3);
        rv_myhistory.setLayoutManager(gridLayoutManager2);
        // Starts with the empty list of the initial bean1; getHistory later supplies data through
        // setNewData.
        rmgkAdapter = new RMPHGridAdapter(getActivity(),bean1.getBztj());
        rv_myhistory.setAdapter(rmgkAdapter);

    }

    /**
     * Requests history page "1" behind a loading dialog. On code 1 it keeps at most the first
     * three items: five returned items show three, two returned items show both.
     */
    private void getHistory() {
        // A dialog still showing from an earlier call is dismissed before the new one replaces it.
        if (mDialog != null) mDialog.dismiss();
        mDialog = null;
        mDialog = CustomProgressDialog.createLoadingDialog(getActivity(),"");
        mDialog.show();
        RetrofitManager.getInstance().getApiService().getHistory("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<ShortPlayListBean> videoTypesBeans) {
                        if (mDialog != null&&mDialog.isShowing()){
                            mDialog.dismiss();
                            mDialog=null;
                        }
                        if (videoTypesBeans.getCode() == 1) {
                            // Cleared first so that repeated resumes do not pile up items.
                            mShowItem.clear();
                            mShowItem.addAll(videoTypesBeans.getData().getData());
                            // A fresh bean1 starts with an empty getBztj list, so only this
                            // response's items are added to it.
                            bean1 = new VideoBean.VideoItemBean();
                            for (int j = 0; j < mShowItem.size(); j++) {
                                // j takes the values 0, 1 and 2, which limits the strip to three
                                // items.
                                if (j <= 2)
                                    bean1.getBztj().add(mShowItem.get(j));
                            }
                            bean1.setType(0);
                            rmgkAdapter.setNewData(bean1);
                        } else {
                            ToastUtils.showToastLong(getActivity(), videoTypesBeans.getMsg());
                            UtilBox.postRecordError(getActivity(),videoTypesBeans.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed on failure as well, so it does not stay on screen.
                        if (mDialog != null&&mDialog.isShowing()){
                            mDialog.dismiss();
                            mDialog=null;
                        }
                        UtilBox.postRecordError(getActivity(),String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 200 repaints the header from MySelfInfo; any other result
        // leaves the header unchanged.
        if(requestCode == 200 && resultCode == 1){
            tv_myusername.setText(MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        }
    }
}
