/*
 * Compile-time string constants for the server base addresses and the endpoint paths resolved
 * against them.
 */
package com.galraro.xinke.utils;

/**
 * Most paths have no leading slash, so they resolve under the /api/ segment of BASE_URL when used
 * as relative URLs. DKSEARCH starts with a slash and pairs with DKBASE_URL.
 */
public class URL {
    public static final String DKBASE_URL = "https://ecom.pangolin-sdk-toutiao.com";
    public static final String DKSEARCH = "/product/search";
    /**
     * BASE_URL2, BASE_URL3 and BASE_URL hold the same value now, but each is a separate constant,
     * so changing one affects only the code that reads that name.
     */
    public static final String BASE_URL2 = "http://app.example/api/";
    public static final String BASE_URL3 = "http://app.example/api/";
    public static final String BASE_URL = "http://app.example/api/";
    public static final String BASE_URLIP = "https://httpbin.org/";

    public static final String GET_XINREN = "fuli/xinren";
    public static final String GET_APPHEZUO = "index/hezuoyingyong";
    /**
     * GET_SYS_CONFIG and GET_SHOWAD name the same path, so both reach one endpoint.
     */
    public static final String GET_SYS_CONFIG = "index/sys_config";
    public static final String GET_AD = "guanggaowei/getAd";
    public static final String GET_GUANGGAOWEI = "guanggaowei/info";
    public static final String GWIP = "ip";

    public static final String GET_ACTIVITY = "guanggaowei/getActivity";
    public static final String LOGIN = "user/mobilelogin";
    public static final String GET_WXLOGIN = "user/wxlogin";
    public static final String GET_USER = "user/index";
    public static final String GET_SHORTPLAYLIST = "shortplay/list";
    public static final String GET_HOTLIST = "shortplay/hot_list";

    public static final String GET_CATEGORY = "shortplay/category";

    public static final String GET_DETAIL = "shortplay/info";
    public static final String GET_SIGNCONFIG = "sign/sign_config";
    public static final String SIGN = "sign/sign";
    public static final String PATCH_SIGN = "sign/patch_sign";
    public static final String GET_SHOWAD = "index/sys_config";
    /**
     * final static has the same effect as static final, so this behaves like the other constants.
     */
    public final static String GET_PROMO = "user/getpromo";
    public static final String GET_SEARCH = "shortplay/search";
    public static final String GET_HISTORY = "shortplay/history";
    public static final String GET_BIZHI = "bizhi/index";
    public static final String GET_COLLECTIONLIST = "bizhi/collection_list";
    public static final String SENDMESSAGE = "sms/send";
    public static final String COLLECTION = "bizhi/collection";
    public static final String CANCEL = "bizhi/cancel";
    public static final String ECPM = "jiekou/mingming";
    public static final String SENDTIME = "jiekou/ptm";
    public static final String DELHISTORY = "shortplay/delHistory";
    public static final String GET_TABLE = "table/gettable";
    public static final String GET_GOLD_LOG = "money/log";
    public static final String GET_WITHDRAW_LOG = "money/withdraw_log";
    public static final String GET_WITHDRAW_CONFIG = "money/withdraw_config";
    public static final String WITHDRAWAL = "money/withdraw";
    public static final String GET_SUBGOLD = "money/getSubGold";
    public static final String RECORDERROR = "guanggaowei/recordError";
    public static final String SHORTPLAYUNLOCK = "user/shortplayUnlock";
    public static final String BINDALI = "user/profile";
    public static final String BINDUSER = "user/binduser";
}
