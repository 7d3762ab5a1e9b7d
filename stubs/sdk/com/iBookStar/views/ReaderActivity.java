/*
 * Stand-in for the novel-reader SDK's reader screen (see YmConfig): a plain page whose title bar
 * takes the colours set through YmConfig.setTitleBarColors.
 */
package com.iBookStar.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setPadding(0, 24, 0, 24);
        title.setBackgroundColor(YmConfig.titleBarBgColor);
        title.setTextColor(YmConfig.titleBarTextColor);
        root.addView(title);
        setContentView(root);
    }
}
