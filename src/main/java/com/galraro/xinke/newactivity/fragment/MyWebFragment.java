/*
 * A WebView tab: onCreateView builds the WebView with JavaScript and DOM storage on, exposes a
 * NewWebAppInterface to the page, and loads the address from the arguments. setArguments reloads
 * when the view already exists. onDestroyView destroys the WebView and clears the field.
 */
package com.galraro.xinke.newactivity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galraro.xinke.R;
import com.galraro.xinke.utils.NewWebAppInterface;

/**
 * 网页标签（WebFragment）：在 WebView 里打开参数 param1 的地址，网页通过 "android" 调用 NewWebAppInterface。
 */
public class MyWebFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private WebView wv_myweb;

    public MyWebFragment() {
        // Required empty public constructor
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myweb, container, false);
        wv_myweb = view.findViewById(R.id.wv_myweb);
        WebSettings settings = wv_myweb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //在本页面内打开链接
        wv_myweb.setWebViewClient(new WebViewClient());
        // Added before loadUrl so the interface is already present when the page's scripts first
        // run.
        wv_myweb.addJavascriptInterface(new NewWebAppInterface(wv_myweb, getActivity(), getActivity()), "android");
        loadUrl();
        return view;
    }

    /**
     * 点击网页标签时 MainActivity 会重新设置 param1，此时重新加载。
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Before onCreateView or after onDestroyView wv_myweb is null; the argument is then only
        // stored and gets loaded when the view is next created.
        if (wv_myweb != null) {
            loadUrl();
        }
    }

    private void loadUrl() {
        // With no arguments or no address nothing loads and the WebView stays blank.
        if (getArguments() != null && getArguments().getString(ARG_PARAM1) != null) {
            wv_myweb.loadUrl(getArguments().getString(ARG_PARAM1));
        }
    }

    @Override
    public void onDestroyView() {
        wv_myweb.destroy();
        // Nulled so a later setArguments does not load into a destroyed WebView.
        wv_myweb = null;
        super.onDestroyView();
    }
}
