/*
 * Application entry point that stores itself in a static field, so code without a context can
 * reach it. The field is set before AppContext is initialised and before the ad config is
 * requested. The prepare callback uses getInstance to start the SDK, so the field must already be
 * set.
 */
package com.app.quba.base;

import android.app.Application;
import android.content.Context;

import com.app.quba.ad.AdLoader;
import com.app.quba.utils.AppContext;

public class QubaApplication extends Application {

    private static QubaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.getInstance().init(this);
        // Returns at once. The config arrives later, and until then AdLoader lookups return 0 or
        // -1.
        AdLoader.prepare();
    }

    public static QubaApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** The url a video player reads; no local caching proxy runs here, so the url itself. */
    public String getProxyUrl(String url) {
        return url;
    }
}
