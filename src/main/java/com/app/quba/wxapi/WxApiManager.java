/*
 * Keeps one WeChat API object per application context. getInstance reduces any context to the
 * application context and builds a new manager only when none exists or that context differs. Each
 * build registers the app id. sendAuth sends a login request through the object held at that
 * moment.
 */
package com.app.quba.wxapi;

import android.content.Context;

import com.app.quba.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the WeChat SDK's IWXAPI (one per application), registered under the app id of the string
 * resource wx_app_id.
 */
public class WxApiManager {

    private static WxApiManager instance;

    private final Context context;
    private final IWXAPI api;

    private WxApiManager(Context context) {
        this.context = context;
        String appId = context.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public static synchronized WxApiManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity, so a different application context, as under separate test runs,
        // replaces the held manager.
        if (instance == null || instance.context != app) {
            instance = new WxApiManager(app);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /** Asks WeChat to authorize a login; false when WeChat could not be opened. */
    public boolean sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state carries the send time in milliseconds, so requests sent at different moments
        // carry different states.
        req.state = "state" + System.currentTimeMillis();
        return api.sendReq(req);
    }
}
