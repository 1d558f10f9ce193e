/*
 * Adds nothing to RMPHGridAdapter: the same layouts, ad rows, binding and click listener apply
 * unchanged.
 */
package com.galraro.xinke.newactivity.adapter;

import android.content.Context;

import com.galraro.xinke.newactivity.bean.ShortPlayListBean;

import java.util.List;

/**
 * 猜你喜欢：与热门宫格相同的短剧宫格。
 */
public class CNXHAdapter extends RMPHGridAdapter {
    public CNXHAdapter(Context context, List<ShortPlayListBean.InfoData> list) {
        super(context, list);
    }
}
