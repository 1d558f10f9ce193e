package com.galraro.xinke.newactivity;

import com.galraro.xinke.newactivity.activity.WebActivity;

/**
 * 关于我们、登录页打开的协议网页，与 WebActivity 相同（extra "data"、"type"）。
 */
public class WebActivity2 extends WebActivity {
}
