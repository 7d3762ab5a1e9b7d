/*
 * A settings screen that only inflates its layout; it has no page name, so the base class does not
 * track it.
 */
package com.app.quba;

import android.os.Bundle;

import com.app.quba.base.QubaBaseActivity;

/** The settings screen. */
public class SettingActivity extends QubaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
