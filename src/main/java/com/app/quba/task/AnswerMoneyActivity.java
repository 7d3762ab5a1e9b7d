/*
 * Opens the quiz in its own activity by placing AnswerMoneyFragment in the content view.
 */
package com.app.quba.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.app.quba.base.QubaBaseActivity;

/** The music quiz on a screen of its own: hosts AnswerMoneyFragment. */
public class AnswerMoneyActivity extends QubaBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AnswerMoneyActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreation the FragmentManager restores the fragment
        // itself, and replacing it again would build a fresh copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AnswerMoneyFragment()).commit();
        }
    }
}
