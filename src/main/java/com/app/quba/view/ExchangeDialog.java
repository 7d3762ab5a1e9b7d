/*
 * Builds a dialog with no title from a coin count and a minimum. The constructor fills both text
 * lines and sends clicks on the ok and cancel views to onClick. onClick passes the clicked view to
 * the listener set last, or does nothing if none was set.
 */
package com.app.quba.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.AppConfig;
import com.app.quba.listener.OnDialogClickListener;
import com.app.quba.utils.CurrencyFormatter;

/**
 * Asks whether to exchange all coins for cash: shows the coins, the cash they make at
 * AppConfig.exchangeRate and the smallest exchange. Each button click goes to the listener.
 */
public class ExchangeDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener listener;

    public ExchangeDialog(Context context, int coin, int minCoin) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exchange);
        // Coins become hundredths in long arithmetic and are then divided by 100 to two places.
        // With a rate of 10000, 3000 coins give 300000 / 10000 = 30 hundredths, shown as 0.30. The
        // integer division drops any part of a hundredth.
        String cash = CurrencyFormatter.divide(coin * 100L / AppConfig.exchangeRate, 100L, 2).toString();
        ((TextView) findViewById(R.id.tv_exchange_info)).setText(context.getString(R.string.exchange_info, coin, cash));
        ((TextView) findViewById(R.id.tv_exchange_min)).setText(context.getString(R.string.exchange_min, minCoin));
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
