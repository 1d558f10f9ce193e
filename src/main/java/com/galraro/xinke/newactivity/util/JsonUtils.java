/*
 * Parses JSON into the given class, creating a new Gson on every call.
 */
package com.galraro.xinke.newactivity.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
