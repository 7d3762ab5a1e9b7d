/*
 * Shows the profile fields from UserSession.userInfo and closes at once when nobody is logged in.
 * Values are read only in onCreate, so the screen does not follow later session changes.
 */
package com.app.quba.personal;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.utils.ImageLoader;
import com.app.quba.utils.UserSession;

/** The logged-in user's info: avatar, nickname, user id and invite code, from UserSession. */
public class UserInfoActivity extends QubaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The check runs before any userInfo read, and the return keeps the rest of onCreate from
        // running after finish.
        if (!UserSession.isLoggedIn()) {
            finish();
            return;
        }
        ImageLoader.load((ImageView) findViewById(R.id.img_user_avator), UserSession.userInfo.avatarUrl, R.drawable.avatar_default_icon);
        ((TextView) findViewById(R.id.tv_nickname)).setText(UserSession.userInfo.nickname);
        ((TextView) findViewById(R.id.tv_user_id)).setText(getString(R.string.user_info_id, UserSession.userInfo.userId));
        ((TextView) findViewById(R.id.tv_invite_code)).setText(getString(R.string.user_info_invite, UserSession.userInfo.inviteCode));
    }
}
