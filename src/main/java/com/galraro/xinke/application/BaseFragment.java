package com.galraro.xinke.application;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment in four steps: bindLayout() names its layout, initView(view) finds and sets up the
 * views of the inflated layout, doBusiness(context) starts its work, and widgetClick(v) handles
 * taps on views given this fragment as their click listener.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View mContentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself; attaching
        // it here as well would add it twice.
        mContentView = inflater.inflate(bindLayout(), container, false);
        // initView runs before doBusiness, so the views that doBusiness touches are already found
        // and set up.
        initView(mContentView);
        doBusiness(getContext());
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        // Every view that has this fragment as its click listener ends up in widgetClick.
        widgetClick(v);
    }

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    public abstract void widgetClick(View v);
}
