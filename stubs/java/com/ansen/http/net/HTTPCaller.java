/* Stand-in for the Ansen OkHttp wrapper's com.ansen.http.net.HTTPCaller: only keeps its config (the app sends nothing through it). */
package com.ansen.http.net;

import com.ansen.http.entity.HttpConfig;

public class HTTPCaller {
    private static final HTTPCaller instance = new HTTPCaller();
    private HttpConfig httpConfig = new HttpConfig();

    private HTTPCaller() {
    }

    public static HTTPCaller getInstance() {
        return instance;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }
}
