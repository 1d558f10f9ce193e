/*
 * Shows drama categories as tabs over a ViewPager2, with one TabNewsFragment1 page per category.
 * initTable starts the drama SDK, initializing it first only when it has not yet started, then
 * asks the SDK for its category list and, on success, fetches the server category list. Only a
 * code 1 server reply replaces listtable and calls initView, which sets up the adapter, the tab
 * text-size listener and the TabLayoutMediator over that list. Every other outcome shows a toast,
 * records an error, or both. The server subscription is kept in disposable and disposed in
 * onDestroyView, and the search button opens SearchActivity.
 */
package com.galraro.xinke.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXService;
import com.galraro.xinke.R;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.bean.CateGoryBean;
import com.galraro.xinke.newactivity.fragment.TabNewsFragment1;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TheaterFragment extends Fragment {
    private TabLayout tl_theater;
    private ViewPager2 vp_theater;
    private ImageView btn_sousuo;
    /**
     * Starts empty and is replaced by the server list; after initView, both the adapter and the
     * tab configuration read it by position.
     */
    private List<CateGoryBean> listtable = new ArrayList<>();
    private Disposable disposable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theater_fragment, container, false);
        tl_theater = view.findViewById(R.id.tl_theater);
        vp_theater = view.findViewById(R.id.vp_theater);
        btn_sousuo = view.findViewById(R.id.btn_sousuo);
        initTable();
        setClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops callbacks from the server request once the view is gone; the field is
        // null if no request has been subscribed yet.
        if (disposable != null) disposable.dispose();
        super.onDestroyView();
    }

    private void setClick() {
        btn_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }


    private void initView() {
        // The adapter uses this fragment, so the page fragments are its children and go with it.
        vp_theater.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // The tag name is passed as both the first and the third argument, and the
                // category id as the second.
                return TabNewsFragment1.newInstance(listtable.get(position).getTag_name(), listtable.get(position).getId(), listtable.get(position).getTag_name());
            }

            @Override
            public int getItemCount() {
                // The page count follows the size of listtable, so an empty list gives no pages
                // and no tabs.
                return listtable.size();
            }
        });
        //选中标签字体20sp，未选中18sp

        tl_theater.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabSelect = (TextView) tab.getCustomView();
                if (tab.getCustomView() != null) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    tabTextView.setGravity(Gravity.CENTER);
                }

                // Passing false jumps straight to the page without a smooth-scroll animation.
                vp_theater.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tabTextView.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // attach creates one tab per adapter item and calls onConfigureTab for each one, so it
        // must run after the adapter is set.
        new TabLayoutMediator(tl_theater, vp_theater, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Each tab gets a new TextView styled with MyTabText, and the selection listener
                // later resizes it to 20sp or 18sp.
                tab.setCustomView(getCustomTabView(R.style.MyTabText));
                TextView tabText = (TextView) tab.getCustomView();
                tabText.setText(listtable.get(position).getTag_name());
            }
        }).attach();
    }

    private View getCustomTabView(int myTabText) {
        // Inflated with no parent, so no parent layout params are applied; the caller's style is
        // then applied through setTextAppearance.
        TextView mTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.mytextview, null);
        mTextView.setId(R.id.tv);
        // Fully transparent, so the tab's own background shows through.
        mTextView.setBackgroundColor(Color.TRANSPARENT);
        mTextView.setTextAppearance(getActivity(), myTabText);
        return mTextView;
    }

    //获取目录
    private void initTable() {
        // Init runs only when the SDK has not started successfully; start is called either way.
        if (!DJXSdk.isStartSuccess()) {
            DJXSdkConfig config = new DJXSdkConfig.Builder()
                    .build();
            DJXSdk.init(getActivity(), "SDK_Setting_5625663.json", config);
        }
        DJXSdk.start(new DJXSdk.StartListener() {
            @Override
            public void onStartComplete(boolean b, String s) {


                if (b) {
                    // 初始化成功，加载内容
                    DJXSdk.service().requestDramaCategoryList(new IDJXService.IDJXDramaCategoryCallback() {
                        @Override
                        public void onSuccess(List<String> list) {
                            // The server request starts only after the SDK category call succeeds,
                            // and the server list, not the SDK's list, fills the tabs.
                            RetrofitManager.getInstance().getApiService().getcategory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDataBaseBean<ArrayList<CateGoryBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    disposable = d;
                                }

                                @Override
                                public void onNext(ResponseDataBaseBean<ArrayList<CateGoryBean>> cateGoryBeanResponseDataBaseBean) {
                                    if (cateGoryBeanResponseDataBaseBean.getCode() == 1) {
                                        listtable = cateGoryBeanResponseDataBaseBean.getData();
                                        initView();
                                    } else {
                                        ToastUtils.showToastLong(getActivity(), cateGoryBeanResponseDataBaseBean.getMsg());
                                        UtilBox.postRecordError(getActivity(), cateGoryBeanResponseDataBaseBean.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    UtilBox.postRecordError(getActivity(), e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                        }

                        @Override
                        public void onError(int i, String s) {
                            ToastUtils.showToastLong(getActivity(), s);
                            UtilBox.postRecordError(getActivity(), s);
                        }
                    });

                } else {
                    // A failed SDK start shows the SDK's message as a toast and records it.
                    ToastUtils.showToastLong(getActivity(), s);
                    UtilBox.postRecordError(getActivity(), s);
                }
            }
        });

    }
}
