/*
 * start adds the new-task flag when the context is not an activity, which Android needs to start
 * an activity from outside one. The screen registers with UserSession in onCreate and unregisters
 * in onDestroy, and it closes on any state change that finds the user logged in. If sendAuth
 * fails, a toast is shown; if it succeeds, the screen stays open until the session reports the
 * login.
 */
package com.app.quba.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.utils.UserSession;
import com.app.quba.wxapi.WxApiManager;

/** The login screen: its button asks WeChat to authorize; it closes once the user is logged in. */
public class AppWXLoginActivity extends Activity implements UserSession.UserSessionListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppWXLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        UserSession.getInstance().addListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WxApiManager.getInstance(AppWXLoginActivity.this).sendAuth()) {
                    Toast.makeText(AppWXLoginActivity.this, R.string.login_wx_open_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSession.getInstance().removeListener(this);
    }

    @Override
    public void onUserStateChanged(int state) {
        // Checks whether the user is logged in rather than reading the state value, so any
        // notification that arrives after login closes the screen.
        if (UserSession.isLoggedIn()) {
            finish();
        }
    }
}
