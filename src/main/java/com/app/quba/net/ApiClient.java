/*
 * Holds one lazily created client, with a 10-second connect timeout and a 15-second read timeout,
 * plus the ApiService built on it. The base URL is resolved again for every request built, so
 * setBaseUrl affects requests made after the call.
 */
package com.app.quba.net;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's HTTP client. The base URL is the string resource api_base_url unless setBaseUrl has
 * pointed it elsewhere (a test or a start on another port).
 */
public class ApiClient {

    private static ApiClient instance;
    private static String baseUrl;

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final ApiService service = new ApiService(this);

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    static String getBaseUrl() {
        // Paths are appended with no separator, so the URL must end with a slash; for example,
        // "api/" plus "user/info" gives "api/user/info".
        return baseUrl != null ? baseUrl : QubaApplication.getContext().getString(R.string.api_base_url);
    }

    public ApiService getService() {
        return service;
    }

    OkHttpClient getHttpClient() {
        return httpClient;
    }
}
