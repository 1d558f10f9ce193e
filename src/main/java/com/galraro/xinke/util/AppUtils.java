package com.galraro.xinke.util;

import android.text.TextUtils;

import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.utils.LocalDataConfigImpl;

public class AppUtils {

    /** Logged in: a token is stored and MySelfInfo holds a user. */
    public static boolean isLogin() {
        // A missing or empty token fails first, so MySelfInfo is not consulted then.
        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
        return !TextUtils.isEmpty(token) && MySelfInfo.getInstance().isLogin();
    }
}
