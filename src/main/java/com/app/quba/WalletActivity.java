/*
 * Shows one list of the user's income records. The caller's tab picks the title and is passed
 * unchanged as the fragment's "type", so 0 gives the coin list and any other value gives the cash
 * title.
 */
package com.app.quba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.quba.base.QubaBaseActivity;
import com.app.quba.mainhome.mine.coin.QuCoinDetailFragment;

/** The user's income records: tab 0 the coin records, tab 1 the cash records (QuCoinDetailFragment of that type). */
public class WalletActivity extends QubaBaseActivity {

    private static final String EXTRA_TAB = "tab";

    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // A missing extra falls back to 0, the coin tab.
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(tab == 0 ? R.string.wallet_coin_title : R.string.wallet_cash_title);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another one here would stack a duplicate list in the container.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("type", tab);
            QuCoinDetailFragment fragment = new QuCoinDetailFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.wallet_container, fragment).commit();
        }
    }
}
