/*
 * Shows a tabbed drama theater. On view creation it makes sure the drama SDK is initialised and
 * started, then fetches categories from the app server and builds one TabNewsFragment1 page per
 * category in a ViewPager, with NavitationFollowScrollLayout as the tab bar. Pages and tab titles
 * both come from listtable, so they line up by index. The server subscription is kept in a field
 * and disposed in onDestroyView.
 */
package com.galraro.xinke.newactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import com.galraro.xinke.utils.NavitationFollowScrollLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewTheaterFragment extends Fragment {

    private ViewPagerAdapter viewPagerAdapter;

    private List<Fragment> fragments;
    private ViewPager viewPager;
    private NavitationFollowScrollLayout navitationFollowScrollLayout;

    private List<CateGoryBean> listtable = new ArrayList<>();
    /**
     * Holds the category request, so onDestroyView can stop a late response from calling initView
     * after the view is gone.
     */
    private Disposable disposable;
    private String[] titles = new String[]{"标题一", "标题二", "标题三", "标题四", "标题五", "标题六", "标题七", "标题八", "标题九", "标题十",};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view   = inflater.inflate(R.layout.newtheater_fragment,container,false);
        navitationFollowScrollLayout =  view.findViewById(R.id.bar);
        viewPager =  view.findViewById(R.id.vp_theater);
        initTable();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before the request was made, for example while
        // the SDK start is still pending or after it failed.
        if (disposable != null) disposable.dispose();
        super.onDestroyView();
    }

    private void initTable() {
        // Initialises the SDK only if it has not already started successfully; start is called in
        // both cases and reports back through its listener.
        if (!DJXSdk.isStartSuccess()) {
            DJXSdkConfig config = new DJXSdkConfig.Builder()
                    .build();
            // Given the activity, a settings file name and a config built with no options.
            DJXSdk.init(getActivity(), "SDK_Setting_5625663.json", config);

        }

        // The server category request is sent only after the SDK starts and its own category call
        // succeeds. The list that call returns is not used. If either step fails, its message is
        // shown and recorded.
        DJXSdk.start(new DJXSdk.StartListener() {
            @Override
            public void onStartComplete(boolean b, String s) {
                // b reports whether the start succeeded; on failure s is shown as a toast and
                // recorded.
                if (b){
                    DJXSdk.service().requestDramaCategoryList(new IDJXService.IDJXDramaCategoryCallback() {
                        @Override
                        public void onSuccess(List<String> list) {
                            RetrofitManager.getInstance().getApiService().getcategory()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseDataBaseBean<ArrayList<CateGoryBean>>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposable = d;
                                        }

                                        @Override
                                        public void onNext(ResponseDataBaseBean<ArrayList<CateGoryBean>> arrayListResponseDataBaseBean) {
                                            // On code 1, listtable is replaced with the server
                                            // list and the pages are built. Any other code shows
                                            // and records the message and leaves the pager without
                                            // an adapter.
                                            if (arrayListResponseDataBaseBean.getCode() == 1){
                                                listtable = arrayListResponseDataBaseBean.getData();
                                                initView();
                                            }else {
                                                ToastUtils.showToastLong(getActivity(),arrayListResponseDataBaseBean.getMsg());
                                                UtilBox.postRecordError(getActivity(),arrayListResponseDataBaseBean.getMsg()
                                                );
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A network failure is only recorded; no toast is
                                            // shown.
                                            UtilBox.postRecordError(getActivity(),String.valueOf(e.getMessage()));
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }

                        @Override
                        public void onError(int i, String s) {
                            ToastUtils.showToastLong(getActivity(),s);
                            UtilBox.postRecordError(getActivity(),s);
                        }
                    });
                }else {
                    ToastUtils.showToastLong(getActivity(),s);
                    UtilBox.postRecordError(getActivity(),s);
                }
            }
        });


    }

    /**
     * Creates one page per category, in listtable order. Each page gets the tag name twice and the
     * category id. An empty list gives a pager with no pages.
     */
    private void initView() {
        fragments = new ArrayList<>();
        for (int i = 0; i < listtable.size(); i++) {
            fragments.add(TabNewsFragment1.newInstance(listtable.get(i).getTag_name(), listtable.get(i).getId(),listtable.get(i).getTag_name()));
        }

        // Uses getChildFragmentManager(), so the pages belong to this fragment and go with its view.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // The tab bar takes its titles from listtable and follows viewPager; the remaining
        // arguments are colour resources and sizes.
        navitationFollowScrollLayout.setViewPager(getActivity(), listtable,
                viewPager, R.color.color_333333, R.color.color_2581ff, 16, 16, 12, true,
                R.color.color_333333, 0, 15, 15, 100);
        navitationFollowScrollLayout.setNavLine(getActivity(), 3, R.color.colorPrimary);
        navitationFollowScrollLayout.setOnTitleClickListener(new NavitationFollowScrollLayout.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                // A title tap shows the title's text in a toast. The cast requires every title
                // view to be a TextView.
                Toast.makeText(getActivity(), ((TextView) v).getText(), Toast.LENGTH_LONG).show();
            }
        });

        // The page-change callbacks are left empty; syncing the tabs with the pager comes from
        // setViewPager.
        navitationFollowScrollLayout.setOnNaPageChangeListener(new NavitationFollowScrollLayout.OnNaPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
