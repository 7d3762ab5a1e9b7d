/*
 * Confirms a finished withdrawal. The caller's amount string travels as an intent extra and is
 * formatted into a string resource. Its page name makes the base class track each visit.
 */
package com.app.quba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.quba.base.QubaBaseActivity;

/** Tells the user that a withdrawal went through, with its amount (in yuan). */
public class WithdrawSuccessActivity extends QubaBaseActivity {

    private static final String EXTRA_AMOUNT = "amount";

    public static void start(Context context, String denomination) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class);
        intent.putExtra(EXTRA_AMOUNT, denomination);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_success);
        ((TextView) findViewById(R.id.tv_withdraw_amount)).setText(getString(R.string.withdraw_success_amount, getIntent().getStringExtra(EXTRA_AMOUNT)));
    }

    @Override
    protected String getPageName() {
        // A non-null name turns on the page-view event that QubaBaseActivity sends in onResume.
        return "p_withdraw_success";
    }
}
