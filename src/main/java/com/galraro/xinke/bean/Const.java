package com.galraro.xinke.bean;

import com.galraro.xinke.netword.RetrofitManager;

public class Const {

    /** Channel sent as "c" with every placement request. */
    public static final String GuanggaoweiC = "ziying";
    public static final String TAG = "xinke";
    /** Pangle rewarded-video code id used by the web bridge. */
    public static final String jili = "jili_reward";
    /** Path of the short-video list played by VideoPlayActivity2. */
    public static final String list = "video/list";

    /** Token last handed to the web page; WebAppInterface refreshes it. */
    public static String token = "";

    /**
     * The full address of a server path, on the same base URL the Retrofit service uses.
     */
    public static String getHttpUrl(String path) {
        // Plain concatenation. Retrofit requires the base URL to end in "/", so paths go without a
        // leading one, as "video/list" does.
        return RetrofitManager.getBaseUrl() + path;
    }
}
