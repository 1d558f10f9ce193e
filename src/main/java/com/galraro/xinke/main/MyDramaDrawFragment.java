package com.galraro.xinke.main;

import com.galraro.xinke.newactivity.TwoFragment;

/**
 * 短剧标签（CsjShortplayFragment）：短剧 SDK 的分类和短剧列表，就是 TwoFragment 这一页。
 */
public class MyDramaDrawFragment extends TwoFragment {
}
