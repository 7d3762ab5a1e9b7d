/*
 * Shows the coin and cash totals of the logged-in user from UserSession's shared userInfo, or
 * zeros when nobody is logged in. While the view is attached it is a session listener, so each
 * state change redraws the totals. refresh() redraws and also asks UserSession to refresh the
 * user. The refresh flag gates the redraws and the request alike.
 */
package com.app.quba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.utils.CurrencyFormatter;
import com.app.quba.utils.UserSession;

/**
 * The user's coin and cash totals (cash in yuan; the server counts hundredths). It follows the
 * session while refreshing is on; with it off (a reward still animating) the totals hold still.
 */
public class IncomeView extends LinearLayout implements UserSession.UserSessionListener {

    private final TextView coinView;
    private final TextView cashView;
    /**
     * While false, show() returns at once and refresh() sends no request, so the text keeps
     * whatever was drawn last.
     */
    private boolean refresh = true;

    public IncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_income, this, true);
        coinView = findViewById(R.id.tv_coin_num);
        cashView = findViewById(R.id.tv_cash_num);
        show();
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** Shows the totals held now and asks the server for the latest. */
    public void refresh() {
        show();
        if (refresh) {
            UserSession.getInstance().refreshUser();
        }
    }

    private void show() {
        if (!refresh) {
            return;
        }
        UserSession.UserInfo user = UserSession.isLoggedIn() ? UserSession.userInfo : null;
        coinView.setText(String.valueOf(user == null ? 0 : user.coin));
        // The balance counts hundredths, so 1234 is shown as 12.34.
        cashView.setText(CurrencyFormatter.divide(user == null ? 0 : user.balance, 100L, 2).toPlainString());
    }

    @Override
    public void onUserStateChanged(int state) {
        show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UserSession.getInstance().addListener(this);
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener on detach stops the session from redrawing a view that is no
        // longer on screen.
        UserSession.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }
}
