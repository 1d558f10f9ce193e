/*
 * Shows the store layout and, each time the view is created, sends one signed search request for
 * the first page of 20 stores. The page settings go as JSON inside an envelope with a seconds
 * timestamp, a random request id and a signature. The request runs on an IO thread and replies
 * arrive on the main thread. A reply whose code is not "0" is toasted and recorded, while a
 * failure is only recorded. The subscription is kept in a field and disposed in onDestroy.
 */
package com.galraro.xinke.newactivity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galraro.xinke.R;
import com.galraro.xinke.bean.DKResponseDataBaseBean;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.bean.StoreBean;
import com.galraro.xinke.newactivity.bean.StoreEntity;
import com.galraro.xinke.newactivity.bean.StoreInfo;
import com.galraro.xinke.newactivity.util.Sign;
import com.galraro.xinke.util.ToastUtils;
import com.galraro.xinke.util.UtilBox;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class StoreFragment extends Fragment {
    /**
     * Set in onSubscribe and stays null until the request starts.
     */
    private Disposable disposable;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment, container, false);
        initData();
        setListener();
        return view;
    }

    private void initData() {
        // A new random id is made per call, so repeated view creation sends distinct ids.
        String req_id = UUID.randomUUID().toString();
        StoreBean storeBean = new StoreBean();
        storeBean.setPage(1);
        storeBean.setPage_size(20);
        StoreEntity storeEntity = new StoreEntity();
        // timestamp in seconds
        storeEntity.setTimestamp(System.currentTimeMillis() / 1000);
        storeEntity.setReq_id(req_id);
        storeEntity.setData(new Gson().toJson(storeBean));
        // The sign is set last, so getSign sees the timestamp, id and data already filled in.
        storeEntity.setSign(Sign.getSign(storeEntity));
        // The toast calls need the UI thread, which observeOn provides.
        RetrofitManager.getInstanceDK().getApiService().dkSearch(storeEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DKResponseDataBaseBean<StoreInfo>>() {
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            public void onNext(@NonNull DKResponseDataBaseBean<StoreInfo> storeInfoDKResponseDataBaseBean) {
                if (!storeInfoDKResponseDataBaseBean.getCode().equals("0")) {
                    ToastUtils.showToastLong(getActivity(), storeInfoDKResponseDataBaseBean.getDesc());
                    UtilBox.postRecordError(getActivity(), storeInfoDKResponseDataBaseBean.getDesc());
                }
            }

            public void onError(@NonNull Throwable e) {
                // String.valueOf turns a null message into the text "null".
                UtilBox.postRecordError(getActivity(), String.valueOf(e.getMessage()));
            }

            public void onComplete() {
            }
        });
    }

    private void setListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the callbacks from reaching getActivity() after the fragment is gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
