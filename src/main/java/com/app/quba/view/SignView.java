/*
 * Draws the sign-in card from a RedTaskItem. setData rebuilds one equal-width cell per reward and
 * sets the button's word and enabled state from status, adWard and canWatchTV. The click handler
 * is set once in the constructor and reads the listener field when clicked, so setListener may be
 * called before or after setData.
 */
package com.app.quba.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.listener.OnDialogClickListener;
import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.mainhome.redtask.model.RewardItem;

/**
 * The daily sign-in row: the seven days with their coins (signed days marked) and one button
 * whose word follows the state (sign now, watch a video for more, signed); a press goes to the
 * listener.
 */
public class SignView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout daysView;
    private final TextView signButton;
    private OnDialogClickListener listener;

    public SignView(Context context) {
        super(context);
        inflate(context, R.layout.view_sign, this);
        setOrientation(VERTICAL);
        titleView = findViewById(R.id.tv_sign_title);
        daysView = findViewById(R.id.ll_sign_days);
        signButton = findViewById(R.id.tv_sign_btn);
        signButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setData(RedTaskItem item) {
        titleView.setText(item.name);
        // Clearing first keeps repeated setData calls from stacking cells. A null rewardList
        // leaves the row empty.
        daysView.removeAllViews();
        if (item.rewardList != null) {
            for (RewardItem reward : item.rewardList) {
                TextView day = new TextView(getContext());
                day.setGravity(Gravity.CENTER);
                day.setText(getContext().getString(R.string.sign_day, reward.day, reward.coin));
                // Reward status 1 marks a signed day with the signed background and white text.
                // Any other status gets the plain look.
                day.setBackgroundResource(reward.status == 1 ? R.drawable.sign_day_signed_bg : R.drawable.sign_day_bg);
                day.setTextColor(getResources().getColor(reward.status == 1 ? R.color.white : R.color.task_text));
                // Width 0 with weight 1 shares the row equally, so seven cells each take a seventh
                // of it.
                daysView.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Status 0 shows sign_now. A signed item with adWard 0 and canWatchTV shows
        // sign_watch_video. Anything else shows sign_done, and that last case is the only one in
        // which the button is disabled.
        signButton.setText(item.status == 0 ? R.string.sign_now
                : item.adWard == 0 && item.canWatchTV ? R.string.sign_watch_video : R.string.sign_done);
        signButton.setEnabled(item.status == 0 || (item.adWard == 0 && item.canWatchTV));
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
