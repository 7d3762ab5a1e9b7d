/*
 * Builds one task row from an inflated layout and fills it from a CgMusicTask: title, reward with
 * a coin or cash icon, capped progress text and bar, and an action button. The button's background
 * and click depend on status: 0 hands a remaining-level message to n.a, and anything else requests
 * the reward for task.id from the server and hands failure messages to n.a.
 */
package com.app.quba.mainhome.task.music;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.utils.Logger;

import net.imoran.tv.common.lib.a.n;

import org.json.JSONObject;

public class CgMusicTaskView extends LinearLayout {

    private TextView titleView;
    private TextView rewardView;
    private ImageView rewardIcon;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView continueButton;

    public CgMusicTaskView(Context context) {
        this(context, null);
    }

    public CgMusicTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root adds the layout's children to it, so the findViewById
        // calls below must come after.
        LayoutInflater.from(context).inflate(R.layout.layout_cg_music_item, this);

        titleView = (TextView) findViewById(R.id.tv_task_title);
        rewardView = (TextView) findViewById(R.id.tv_reward);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon);
        progressBar = (ProgressBar) findViewById(R.id.task_progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        continueButton = (TextView) findViewById(R.id.tv_task_continue);
    }

    public void bindTask(final CgMusicTask task) {
        // A null task leaves every child showing whatever was bound before.
        if(task != null) {
            titleView.setText(task.title);
            rewardView.setText(task.reward);
            // Calling equals on the literal keeps a null rewardType safe; anything but "coin",
            // null included, gets the cash icon.
            rewardIcon.setImageResource("coin".equals(task.rewardType) ? R.drawable.coin_icon : R.drawable.cash_icon);
            // Both values are capped at the goal: need 5 and now 2 give "2/5" and 40, now 7 gives
            // "5/5" and 100 (140 capped), need 0 gives 100 without dividing by zero, and integer
            // division makes 1 of 3 show 33.
            progressText.setText(Math.min(task.need_level, task.now_level) + "/" + task.need_level);
            //进度最大100%
            progressBar.setProgress(task.need_level == 0 ? 100 : Math.min(100, task.now_level*100 / task.need_level));
            continueButton.setText(task.btnInfo);
            if(task.status == 0) {//去完成
                continueButton.setBackgroundResource(R.drawable.bg_task_get_reward);
            } else {
                //领取奖励（已完成）
                continueButton.setBackgroundResource(R.drawable.exchange_btn_gradient);
            }
            // Each bind sets a new listener that captures this task, replacing the one from the
            // row's previous task.
            continueButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(task.status == 0) {//去完成
                        // The count is need_level minus now_level, e.g. need 5 and now 2 give 3.
                        n.a(QubaApplication.getContext(), "还差" + (task.need_level - task.now_level) + "即可领取奖励");
                    } else {
                        //领取奖励（已完成）
                        //调用服务端接口完成领奖；
                        ApiCallback callback = new ApiCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    Logger.log("CgMusicTaskView", "cgtask result=" + response);
                                    JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.optInt("code");
                                    // Only code 1 reads the data object; other codes are ignored.
                                    if (code == 1) {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        String adType = data.optString("adType");
                                        String rewardType = data.optString("rewardType");
                                        int reward = data.optInt("reward");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                n.a(QubaApplication.getContext(), msg);
                            }
                        };
                        // The request is queued asynchronously; the callback above handles the
                        // result.
                        ApiClient.getInstance().getService().receiveReward(task.id).enqueue(callback);
                    }
                }
            });
        }
    }
}
