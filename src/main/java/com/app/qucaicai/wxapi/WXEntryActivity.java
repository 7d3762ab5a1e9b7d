/*
 * WeChat delivers its results to this activity in an intent. onCreate and onNewIntent both hand
 * that intent to the shared WeChat API object, which calls back onReq or onResp, and each callback
 * closes the screen. Only a successful auth response with a non-empty code reaches UserSession.
 */
package com.app.qucaicai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.quba.utils.Logger;
import com.app.quba.utils.UserSession;
import com.app.quba.wxapi.WxApiManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers here. An authorization with a code logs the user in through the server; the
 * screen closes at once either way.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** What the pending authorization is for ("bind_wechat" from the task list, else a login). */
    public static String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiManager.getInstance(this).getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        WxApiManager.getInstance(this).getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info("WXEntryActivity", "resp type=" + resp.getType() + " err=" + resp.errCode + " action=" + action);
        // An error code, a response that is not an auth response, or an empty code skips the
        // login, and the screen still finishes.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            UserSession.getInstance().loginByWxCode(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
