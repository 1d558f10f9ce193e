package com.galraro.xinke.netword;

import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.galraro.xinke.utils.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit service. Every request carries the stored token in the "token" header,
 * read when the request is made, so a new login or a reset applies at once.
 */
public class RetrofitManager {

    private static RetrofitManager instance;
    private static RetrofitManager instanceDK;

    private final String baseUrl;
    private final ApiService apiService;

    private RetrofitManager(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("token", storedToken())
                            .build();
                    return chain.proceed(request);
                })
                .build();
        // Retrofit rejects a base URL that does not end in "/" and throws here.
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * The app server: the Java system property "app.base_url" when it is set, else URL.BASE_URL.
     */
    public static String getBaseUrl() {
        // A Java system property, not a stored setting; it is unset unless something in the
        // process sets it.
        return System.getProperty("app.base_url", URL.BASE_URL);
    }

    /** Built again when the base URL setting has changed since the last call. */
    public static synchronized RetrofitManager getInstance() {
        String url = getBaseUrl();
        // Once the property changes, the next call builds a new instance; an ApiService fetched
        // earlier keeps the old URL.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitManager(url);
        }
        return instance;
    }

    /** The e-commerce search service: the property "app.dk_base_url" when set, else URL.DKBASE_URL. */
    public static synchronized RetrofitManager getInstanceDK() {
        String url = System.getProperty("app.dk_base_url", URL.DKBASE_URL);
        if (instanceDK == null || !instanceDK.baseUrl.equals(url)) {
            instanceDK = new RetrofitManager(url);
        }
        return instanceDK;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** Forgets the stored token; later requests go out with an empty one. */
    public void resetToken() {
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "");
    }

    private static String storedToken() {
        LocalDataConfigImpl config = LocalDataConfigImpl.getLocalDataConfigImpl();
        // Before LocalDataConfigImpl is set up, requests go out with an empty token instead of
        // failing.
        return config == null ? "" : config.getString("token", "");
    }
}
