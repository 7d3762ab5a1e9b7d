/*
 * start opens the screen from the current activity with an optional game id and lottery type, both
 * null when opened from the category grid. A tap on start runs spin, which is ignored while a spin
 * is still waiting; otherwise it starts the rotate animation and sends drawLottery with the
 * intent's extras. Either answer stops the animation and clears the flag. A code of 1 opens the
 * red-packet dialog with the data's title, reward and button text; any other code shows the server
 * message.
 */
package com.app.quba.luckywheel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.DialogHelper;

import org.json.JSONObject;

/**
 * The lucky wheel: each spin asks the server for a prize, spins the wheel and shows the prize in
 * the red-packet open dialog. Opened with a game's lottery, or plain from the category grid.
 */
public class LuckyWheelActivity extends QubaBaseActivity {
    private static final String EXTRA_GAME_ID = "gameId";
    private static final String EXTRA_LOTTERY_TYPE = "lotteryType";

    private View wheel;
    /**
     * True from the tap until the server answers, so repeated taps send only one request.
     */
    private boolean spinning;

    public static void start() {
        start(null, null);
    }

    static void start(String gameId, String lotteryType) {
        // A current activity must exist; the intent is started from it, so no new-task flag is
        // added.
        Activity activity = AppContext.getInstance().getCurrentActivity();
        Intent intent = new Intent(activity, LuckyWheelActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        intent.putExtra(EXTRA_LOTTERY_TYPE, lotteryType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_wheel);
        wheel = findViewById(R.id.iv_lucky_wheel);
        findViewById(R.id.tv_lucky_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "lucky_wheel";
    }

    private void spin() {
        if (spinning) {
            return;
        }
        spinning = true;
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        wheel.startAnimation(rotate);
        ApiClient.getInstance().getService().drawLottery(getIntent().getStringExtra(EXTRA_GAME_ID),
                getIntent().getStringExtra(EXTRA_LOTTERY_TYPE)).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Stopped first, so the wheel halts and can spin again whatever the answer holds.
                stopSpin();
                try {
                    JSONObject json = new JSONObject(response);
                    // Any code other than 1, including a missing one (optInt gives 0), shows the
                    // server message instead.
                    if (json.optInt("code") != 1) {
                        DialogHelper.show(json.optString("message"));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    DialogHelper.createRedOpenDialog(data.optString("title"), data.optInt("reward"), data.optString("btnDesc"),
                            0, false, false, 3, 0).show();
                } catch (Exception e) {
                    // A parse error, or a missing data object (calling optString on null throws),
                    // ends here with a generic message.
                    DialogHelper.show("数据异常");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                stopSpin();
                DialogHelper.show("网络异常");
            }
        });
    }

    private void stopSpin() {
        spinning = false;
        wheel.clearAnimation();
    }
}
