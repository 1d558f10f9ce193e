/*
 * Inflates a layout holding fl_video_draw and puts the content SDK's draw widget fragment into it
 * as a child fragment. A widget built here is destroyed along with this fragment.
 */
package com.galraro.xinke.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.IDPWidget;
import com.galraro.xinke.R;
import com.galraro.xinke.video.utils.DPHolder;

/**
 * 短视频标签（CsjDrawVideoFragment）：放入内容 SDK 的沉浸式短视频页面。
 */
public class MyVideoDrawFragment extends Fragment {
    private IDPWidget dpWidget;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_draw, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a recreation the child manager has already restored a fragment there, so none is
        // added. dpWidget then stays null in the new instance.
        if (getChildFragmentManager().findFragmentById(R.id.fl_video_draw) == null) {
            dpWidget = DPHolder.buildDrawWidget();
            getChildFragmentManager().beginTransaction().add(R.id.fl_video_draw, dpWidget.getFragment()).commit();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers the instance that built no widget.
        if (dpWidget != null) {
            dpWidget.destroy();
        }
        super.onDestroy();
    }
}
