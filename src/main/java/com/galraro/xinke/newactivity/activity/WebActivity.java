/*
 * Shows a web page passed in the launching Intent inside a WebView, with JavaScript and DOM
 * storage on and a WebAppInterface exposed to the page under the name "android". The "type" extra
 * picks the title from TITLES. The back key walks the WebView history before leaving the screen,
 * while the top back bar closes it at once.
 */
package com.galraro.xinke.newactivity.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.newactivity.BaseActivity;
import com.galraro.xinke.util.SharedPreferencesUtils;
import com.galraro.xinke.utils.WebAppInterface;

/**
 * 协议网页：extra "data" 是网页地址，"type" 决定标题。网页通过 "android" 调用 WebAppInterface。
 */
public class WebActivity extends BaseActivity {
    /**
     * Indexed by the "type" extra: 0 gives the user agreement title and 5 the children's privacy
     * title.
     */
    private static final String[] TITLES = {"用户协议", "隐私政策", "个人信息收集清单", "第三方共享清单", "系统权限清单", "儿童隐私保护"};
    private WebView wv_web;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        wv_web = findViewById(R.id.wv_web);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initData() {
        int type = getIntent().getIntExtra("type", 0);
        // An out-of-range type, such as 6 or -1, leaves the title the layout already had.
        if (type >= 0 && type < TITLES.length) {
            ((TextView) findViewById(R.id.tvTitle)).setText(TITLES[type]);
        }
        WebSettings settings = wv_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        wv_web.setWebViewClient(new WebViewClient());
        // The interface is registered before loadUrl, so the first page load can already reach it.
        wv_web.addJavascriptInterface(new WebAppInterface(wv_web, this, this, new SharedPreferencesUtils(this)), "android");
        String url = getIntent().getStringExtra("data");
        // Without a "data" extra nothing is loaded and the page stays blank.
        if (url != null) {
            wv_web.loadUrl(url);
        }
    }

    @Override
    protected void setListener() {
        ((LinearLayout) findViewById(R.id.allBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //网页能后退时先后退
        if (wv_web.canGoBack()) {
            wv_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
