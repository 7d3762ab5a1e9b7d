/*
 * Draws a seven-day sign-in reward strip inside a list row and sends the sign request when the
 * sign button is tapped. The three-argument bind casts the item to RedTaskData and passes it to
 * bindRewards. bindRewards first sets up the sign button from the task status. It then walks the
 * seven RedTaskReward entries in list order and styles one fixed cell for each, and finally
 * colours the connector lines by the task's rank. The signed flag written during bindRewards is
 * read later by the button's click handler, so a tap always acts on the most recent bind. When a
 * sign response arrives, the handler calls the listener's onChanged; nothing in this holder
 * re-reads the data by itself.
 */
package com.app.quba.mainhome.redtask.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.mainhome.littlevideo.model.BaseItem;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.RedTaskData;
import com.app.quba.mainhome.redtask.bean.RedTaskReward;
import com.app.quba.utils.StringUtils;
import com.app.quba.utils.Logger;

import java.util.ArrayList;

import net.imoran.tv.common.lib.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a direct reference to every view of the seven day cells rather than using a repeated
 * sub-layout. Each cell is reached through its own numbered group of fields, and day cell N always
 * shows element N-1 of the reward list.
 */
public class RedTask3ViewHolder extends BaseHolder implements View.OnClickListener {
    /**
     * Day-one cell views: day label, receive-state label, coin amount, coin image, cell
     * background, and the connector lines on its left and right. The groups for days two to seven
     * below have the same seven roles and are found by bindViews.
     */
    TextView item1DayNum;
    TextView item1ReceiveState;
    TextView item1CurrencyNum;
    ImageView item1GoldIv;
    LinearLayout item1Bg;
    View item1LeftLine, item1RightLine;
    /**
     * Day-two cell views, filled from reward index 1.
     */
    TextView item2DayNum, item2ReceiveState, item2CurrencyNum;
    ImageView item2GoldIv;
    LinearLayout item2Bg;
    View item2LeftLine, item2RightLine;

    /**
     * Day-three cell views, filled from reward index 2.
     */
    TextView item3DayNum, item3ReceiveState, item3CurrencyNum;
    ImageView item3GoldIv;
    LinearLayout item3Bg;
    View item3LeftLine, item3RightLine;

    /**
     * Day-four cell views, filled from reward index 3.
     */
    TextView item4DayNum, item4ReceiveState, item4CurrencyNum;
    ImageView item4GoldIv;
    LinearLayout item4Bg;
    View item4LeftLine, item4RightLine;

    /**
     * Day-five cell views, filled from reward index 4.
     */
    TextView item5DayNum, item5ReceiveState, item5CurrencyNum;
    ImageView item5GoldIv;
    LinearLayout item5Bg;
    View item5LeftLine, item5RightLine;

    /**
     * Day-six cell views, filled from reward index 5.
     */
    TextView item6DayNum, item6ReceiveState, item6CurrencyNum;
    ImageView item6GoldIv;
    LinearLayout item6Bg;
    View item6LeftLine, item6RightLine;

    /**
     * Day-seven cell views, filled from reward index 6; the right line of this cell is hidden on
     * every bind.
     */
    TextView item7DayNum, item7ReceiveState, item7CurrencyNum;
    ImageView item7GoldIv;
    LinearLayout item7Bg;
    View item7LeftLine, item7RightLine;

    /**
     * The last item drawn. bind compares it by reference, so passing the same object twice does
     * not redraw the strip.
     */
    public RedTaskData redTask;
    /**
     * Sign action view; bindRewards resets its background, text, visibility and click handler on
     * every call.
     */
    private TextView signButton;
    /**
     * False only when the task status is ongoing, true for any other status. It is read at click
     * time to choose between sending the sign request and only showing a toast.
     */
    private boolean signed;

    /**
     * The layout passed in must contain every id looked up here and in bindViews. findViewById
     * returns null for an id it cannot find, and bindRewards uses all of these fields without null
     * checks.
     */
    public RedTask3ViewHolder(View itemView) {
        super(itemView);
        signButton = itemView.findViewById(R.id.red_pack_signed_btn);
        bindViews(itemView);
    }

    /**
     * Looks up the seven views of each day cell once, so later binds only touch cached fields. The
     * number in each id must match the field group it is stored in, because bindRewards pairs
     * field group N with reward index N-1.
     */
    private void bindViews(View view) {
        item1DayNum = view.findViewById(R.id.red_pack_signed_item_1_day_num);
        item1CurrencyNum = view.findViewById(R.id.red_pack_signed_item_1_currency_num);
        item1ReceiveState = view.findViewById(R.id.red_pack_signed_item_1_receive_state);
        item1GoldIv = view.findViewById(R.id.red_pack_signed_item_1_receive_gold_iv);
        item1Bg = view.findViewById(R.id.red_pack_signed_item_1_bg);
        item1LeftLine = view.findViewById(R.id.red_pack_signed_item_1_left_line);
        item1RightLine = view.findViewById(R.id.red_pack_signed_item_1_right_line);
        item2DayNum = view.findViewById(R.id.red_pack_signed_item_2_day_num);
        item2CurrencyNum = view.findViewById(R.id.red_pack_signed_item_2_currency_num);
        item2ReceiveState = view.findViewById(R.id.red_pack_signed_item_2_receive_state);
        item2GoldIv = view.findViewById(R.id.red_pack_signed_item_2_receive_gold_iv);
        item2Bg = view.findViewById(R.id.red_pack_signed_item_2_bg);
        item2LeftLine = view.findViewById(R.id.red_pack_signed_item_2_left_line);
        item2RightLine = view.findViewById(R.id.red_pack_signed_item_2_right_line);
        item3DayNum = view.findViewById(R.id.red_pack_signed_item_3_day_num);
        item3CurrencyNum = view.findViewById(R.id.red_pack_signed_item_3_currency_num);
        item3ReceiveState = view.findViewById(R.id.red_pack_signed_item_3_receive_state);
        item3GoldIv = view.findViewById(R.id.red_pack_signed_item_3_receive_gold_iv);
        item3Bg = view.findViewById(R.id.red_pack_signed_item_3_bg);
        item3LeftLine = view.findViewById(R.id.red_pack_signed_item_3_left_line);
        item3RightLine = view.findViewById(R.id.red_pack_signed_item_3_right_line);
        item4DayNum = view.findViewById(R.id.red_pack_signed_item_4_day_num);
        item4CurrencyNum = view.findViewById(R.id.red_pack_signed_item_4_currency_num);
        item4ReceiveState = view.findViewById(R.id.red_pack_signed_item_4_receive_state);
        item4GoldIv = view.findViewById(R.id.red_pack_signed_item_4_receive_gold_iv);
        item4Bg = view.findViewById(R.id.red_pack_signed_item_4_bg);
        item4LeftLine = view.findViewById(R.id.red_pack_signed_item_4_left_line);
        item4RightLine = view.findViewById(R.id.red_pack_signed_item_4_right_line);
        item5DayNum = view.findViewById(R.id.red_pack_signed_item_5_day_num);
        item5CurrencyNum = view.findViewById(R.id.red_pack_signed_item_5_currency_num);
        item5ReceiveState = view.findViewById(R.id.red_pack_signed_item_5_receive_state);
        item5GoldIv = view.findViewById(R.id.red_pack_signed_item_5_receive_gold_iv);
        item5Bg = view.findViewById(R.id.red_pack_signed_item_5_bg);
        item5LeftLine = view.findViewById(R.id.red_pack_signed_item_5_left_line);
        item5RightLine = view.findViewById(R.id.red_pack_signed_item_5_right_line);
        item6DayNum = view.findViewById(R.id.red_pack_signed_item_6_day_num);
        item6CurrencyNum = view.findViewById(R.id.red_pack_signed_item_6_currency_num);
        item6ReceiveState = view.findViewById(R.id.red_pack_signed_item_6_receive_state);
        item6GoldIv = view.findViewById(R.id.red_pack_signed_item_6_receive_gold_iv);
        item6Bg = view.findViewById(R.id.red_pack_signed_item_6_bg);
        item6LeftLine = view.findViewById(R.id.red_pack_signed_item_6_left_line);
        item6RightLine = view.findViewById(R.id.red_pack_signed_item_6_right_line);
        item7DayNum = view.findViewById(R.id.red_pack_signed_item_7_day_num);
        item7CurrencyNum = view.findViewById(R.id.red_pack_signed_item_7_currency_num);
        item7ReceiveState = view.findViewById(R.id.red_pack_signed_item_7_receive_state);
        item7GoldIv = view.findViewById(R.id.red_pack_signed_item_7_receive_gold_iv);
        item7Bg = view.findViewById(R.id.red_pack_signed_item_7_bg);
        item7LeftLine = view.findViewById(R.id.red_pack_signed_item_7_left_line);
        item7RightLine = view.findViewById(R.id.red_pack_signed_item_7_right_line);
    }

    @Override
    public void bind(BaseItem item, int position, int period) {
        // The base class bind runs before the reference check, so it still runs even when the
        // redraw below is skipped.
        super.bind(item, position, period);
        // This is a reference check, not an equality check: a new RedTaskData object with the same
        // contents still causes a full redraw. The same object passed again returns early.
        if (redTask == item) return;
        // The item must be a RedTaskData, or this cast throws ClassCastException.
        this.redTask = (RedTaskData) item;
        bindRewards(redTask);
    }

    @Override
    public void bind(BaseItem item, int position, int period, boolean reshow) {
        // The reshow variant only calls the base class. It does not touch redTask or call
        // bindRewards, so the strip keeps whatever the last three-argument bind drew.
        super.bind(item, position, period, reshow);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Redraws the whole strip from one RedTaskData. Preconditions: rewardList holds at least seven
     * entries, because indices 0 through 6 are read directly, and rank lies in 0..6 so that both
     * the next-reward lookup and the divider switch match a case. The steps run in this order: the
     * button, then cells one to seven, then the divider colours, then hiding the two outermost
     * lines.
     */
    private void bindRewards(RedTaskData redTask) {
        ArrayList<RedTaskReward> rewards = redTask.rewardList;
        // rank is used as a zero-based day index. It picks the next reward in the else branch
        // below and the divider colouring at the end.
        int clock = redTask.rank;
        // Only the exact status ongoing gives an unsigned, visible button. Any other status value
        // falls into the else branch, which marks the task as signed.
        if (StringUtils.isEqual(redTask.status, "ongoing")) {
            signButton.setBackgroundResource(R.drawable.redpacket_sign_btn_bg);
            signButton.setText("");
            signButton.setTextColor(Color.parseColor(""));
            signed = false;
            signButton.setVisibility(View.VISIBLE);
        } else {
            // The reward shown is the next day's; after the last day it wraps to the first
            int nextReward = 0;
            // Example: with rank 2 the lookup reads rewards.get(3), the fourth day's amount. With
            // rank 6, index 7 would be past a seven-entry list, so index 0 is read instead. For a
            // seven-entry list, a rank of 7 or more still indexes past the end here.
            if (clock == 6) {
                nextReward = rewards.get(0).getCurrencyNum();
            } else {
                nextReward = rewards.get(clock + 1).getCurrencyNum();
            }
            signButton.setBackgroundResource(R.drawable.redpacket_signed_btn_bg);
            // The text is a fixed prefix with the next reward amount appended through string
            // concatenation, so a next reward of 30 gives the prefix followed by 30.
            signButton.setText("明天签到可领取" + nextReward);
            signButton.setTextColor(Color.parseColor(""));
            // For any status other than ongoing the button is hidden; the signed flag set next
            // still guards the click path.
            signButton.setVisibility(View.GONE);
            signed = true;
        }
        // A new anonymous listener replaces the previous one on every bind. It reads the holder
        // fields signed and listener when the tap happens, not at bind time.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unsigned task sends the request; a signed task gets a toast and no
                // network call.
                if (!signed) {
                    // The outcome arrives only through the callback below. This handler does not
                    // wait for it, and signed is not changed anywhere in this path, so signed
                    // changes only when bindRewards runs again.
                    ApiClient.getInstance().getService().redpacketSign().enqueue(new ApiCallback() {
                        @Override
                        public void onSuccess(String data) {
                            Logger.log("--redpacketSignAction--" + data);
                            try {
                                // The body is parsed as a JSON object whose integer code field
                                // decides whether the success toast shows. If the body is not a
                                // JSON object or has no integer code, a JSONException is thrown,
                                // printed and swallowed, and control continues below.
                                JSONObject object = new JSONObject(data);
                                int code = object.getInt("code");
                                // Code 1 shows the toast; any other code shows nothing but still
                                // reaches the listener call below.
                                if (code == 1) {
                                    ToastUtils.show(QubaApplication.getContext(), "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The listener is notified after every onSuccess, whatever the code
                            // value and even when parsing failed. It is skipped only when no
                            // listener is set.
                            if (listener != null) {
                                listener.onChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String data) {
                            // On the failure path the handler only logs and shows a toast. The
                            // listener is not notified, so the row keeps its current drawing and
                            // another tap sends the request again.
                            Logger.log("--redpacketSignAction--error" + data);
                            Toast.makeText(QubaApplication.getContext(), "", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Signed path: a toast only, with no request.
                    Toast.makeText(QubaApplication.getContext(), "", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cell one shows reward index 0. Each reward's own status picks the background: any value
        // other than ongoing gives the signed icon, and ongoing gives the unsigned icon. The
        // received flag then decides which images and labels appear inside that branch.
        RedTaskReward item1 = rewards.get(0);
        int d1_currency = item1.getCurrencyNum();
        int d1_day = item1.getDayNum();
        boolean d1_received = item1.isReceived();
        // The argument order here is the reverse of the task-level check above, with the literal
        // first.
        if (!StringUtils.isEqual("ongoing", item1.getStatus())) {
            item1Bg.setBackgroundResource(R.drawable.signed_icon);
            if (d1_received) {
                item1ReceiveState.setText("");
                // Every branch sets the visibility of both the state label and the coin image,
                // because the holder is reused and an earlier bind may have left either of them
                // hidden.
                item1ReceiveState.setVisibility(View.GONE);
                item1GoldIv.setVisibility(View.VISIBLE);
                // In the signed branch a received day uses the received variant of the level
                // image. Each drawable name carries its cell number, so cell N uses level N.
                item1GoldIv.setImageResource(R.drawable.gold_pole_level_recevied_1);
                item1DayNum.setText("");
                item1DayNum.setTextColor(Color.parseColor(""));
            } else {
                item1ReceiveState.setText("");
                // A signed but unreceived day swaps the views: the state label is shown and the
                // coin image is hidden.
                item1ReceiveState.setVisibility(View.VISIBLE);
                item1GoldIv.setVisibility(View.GONE);
                item1DayNum.setText("");
                item1DayNum.setTextColor(Color.parseColor(""));
            }
        } else {
            // In the ongoing branch both sub-branches hide the state label and show the plain
            // level image; the received flag only changes whether the day label is forced visible.
            item1Bg.setBackgroundResource(R.drawable.unsign_icon);
            if (d1_received) {
                item1ReceiveState.setText("");
                item1ReceiveState.setVisibility(View.GONE);
                item1GoldIv.setVisibility(View.VISIBLE);
                item1GoldIv.setImageResource(R.drawable.gold_pole_level_1);
                item1DayNum.setText("");
                item1DayNum.setTextColor(Color.parseColor(""));
                // Only this sub-branch sets the day label to VISIBLE, and no branch sets it to
                // GONE. Once visible, it stays visible across later binds of a reused holder.
                item1DayNum.setVisibility(View.VISIBLE);
            } else {
                item1ReceiveState.setText("");
                item1ReceiveState.setVisibility(View.GONE);
                item1GoldIv.setVisibility(View.VISIBLE);
                item1GoldIv.setImageResource(R.drawable.gold_pole_level_1);
                item1DayNum.setText("");
                item1DayNum.setTextColor(Color.parseColor(""));
            }
        }
        // The amount is set outside the four branches, so it shows for every combination of status
        // and received flag.
        item1CurrencyNum.setText(String.valueOf(d1_currency));
        // Cell two uses the same four-way split with index 1. One difference from cell one: the
        // signed but unreceived case writes the reward's day number into the day label.
        RedTaskReward item2 = rewards.get(1);
        int d2_currency = item2.getCurrencyNum();
        int d2_day = item2.getDayNum();
        boolean d2_received = item2.isReceived();
        if (!StringUtils.isEqual("ongoing", item2.getStatus())) {
            item2Bg.setBackgroundResource(R.drawable.signed_icon);
            if (d2_received) {
                item2ReceiveState.setText("");
                item2ReceiveState.setVisibility(View.GONE);
                item2GoldIv.setVisibility(View.VISIBLE);
                item2GoldIv.setImageResource(R.drawable.gold_pole_level_recevied_2);
                item2DayNum.setText("");
                item2DayNum.setTextColor(Color.parseColor(""));
            } else {
                item2ReceiveState.setText("");
                item2ReceiveState.setVisibility(View.VISIBLE);
                item2GoldIv.setVisibility(View.GONE);
                // Concatenating with an empty string turns the int into text, so a dayNum of 2
                // gives the label text 2.
                item2DayNum.setText(d2_day + "");
                item2DayNum.setTextColor(Color.parseColor(""));
            }
        } else {
            item2Bg.setBackgroundResource(R.drawable.unsign_icon);
            if (d2_received) {
                item2ReceiveState.setText("");
                item2ReceiveState.setVisibility(View.GONE);
                item2GoldIv.setVisibility(View.VISIBLE);
                item2GoldIv.setImageResource(R.drawable.gold_pole_level_2);
                item2DayNum.setText("");
                item2DayNum.setTextColor(Color.parseColor(""));
                item2DayNum.setVisibility(View.VISIBLE);
            } else {
                item2ReceiveState.setText("");
                item2ReceiveState.setVisibility(View.GONE);
                item2GoldIv.setVisibility(View.VISIBLE);
                item2GoldIv.setImageResource(R.drawable.gold_pole_level_2);
                item2DayNum.setText("");
                item2DayNum.setTextColor(Color.parseColor(""));
            }
        }
        item2CurrencyNum.setText(String.valueOf(d2_currency));
        // Cell three repeats cell two's logic for index 2, including the day number in the signed
        // but unreceived case.
        RedTaskReward item3 = rewards.get(2);
        int d3_currency = item3.getCurrencyNum();
        int d3_day = item3.getDayNum();
        boolean d3_received = item3.isReceived();
        if (!StringUtils.isEqual("ongoing", item3.getStatus())) {
            item3Bg.setBackgroundResource(R.drawable.signed_icon);
            if (d3_received) {
                item3ReceiveState.setText("");
                item3ReceiveState.setVisibility(View.GONE);
                item3GoldIv.setVisibility(View.VISIBLE);
                item3GoldIv.setImageResource(R.drawable.gold_pole_level_recevied_3);
                item3DayNum.setText("");
                item3DayNum.setTextColor(Color.parseColor(""));
            } else {
                item3ReceiveState.setText("");
                item3ReceiveState.setVisibility(View.VISIBLE);
                item3GoldIv.setVisibility(View.GONE);
                item3DayNum.setText(d3_day + "");
                item3DayNum.setTextColor(Color.parseColor(""));
            }
        } else {
            item3Bg.setBackgroundResource(R.drawable.unsign_icon);
            if (d3_received) {
                item3ReceiveState.setText("");
                item3ReceiveState.setVisibility(View.GONE);
                item3GoldIv.setVisibility(View.VISIBLE);
                item3GoldIv.setImageResource(R.drawable.gold_pole_level_3);
                item3DayNum.setText("");
                item3DayNum.setTextColor(Color.parseColor(""));
                item3DayNum.setVisibility(View.VISIBLE);
            } else {
                item3ReceiveState.setText("");
                item3ReceiveState.setVisibility(View.GONE);
                item3GoldIv.setVisibility(View.VISIBLE);
                item3GoldIv.setImageResource(R.drawable.gold_pole_level_3);
                item3DayNum.setText("");
                item3DayNum.setTextColor(Color.parseColor(""));
            }
        }
        item3CurrencyNum.setText(String.valueOf(d3_currency));
        // Cell four repeats the same logic for index 3.
        RedTaskReward item4 = rewards.get(3);
        int d4_currency = item4.getCurrencyNum();
        int d4_day = item4.getDayNum();
        boolean d4_received = item4.isReceived();
        if (!StringUtils.isEqual("ongoing", item4.getStatus())) {
            item4Bg.setBackgroundResource(R.drawable.signed_icon);
            if (d4_received) {
                item4ReceiveState.setText("");
                item4ReceiveState.setVisibility(View.GONE);
                item4GoldIv.setVisibility(View.VISIBLE);
                item4GoldIv.setImageResource(R.drawable.gold_pole_level_recevied_4);
                item4DayNum.setText("");
                item4DayNum.setTextColor(Color.parseColor(""));
            } else {
                item4ReceiveState.setText("");
                item4ReceiveState.setVisibility(View.VISIBLE);
                item4GoldIv.setVisibility(View.GONE);
                item4DayNum.setText(d4_day + "");
                item4DayNum.setTextColor(Color.parseColor(""));
            }
        } else {
            item4Bg.setBackgroundResource(R.drawable.unsign_icon);
            if (d4_received) {
                item4ReceiveState.setText("");
                item4ReceiveState.setVisibility(View.GONE);
                item4GoldIv.setVisibility(View.VISIBLE);
                item4GoldIv.setImageResource(R.drawable.gold_pole_level_4);
                item4DayNum.setText("");
                item4DayNum.setTextColor(Color.parseColor(""));
                item4DayNum.setVisibility(View.VISIBLE);
            } else {
                item4ReceiveState.setText("");
                item4ReceiveState.setVisibility(View.GONE);
                item4GoldIv.setVisibility(View.VISIBLE);
                item4GoldIv.setImageResource(R.drawable.gold_pole_level_4);
                item4DayNum.setText("");
                item4DayNum.setTextColor(Color.parseColor(""));
            }
        }
        item4CurrencyNum.setText(String.valueOf(d4_currency));
        // Cell five repeats the same logic for index 4.
        RedTaskReward item5 = rewards.get(4);
        int d5_currency = item5.getCurrencyNum();
        int d5_day = item5.getDayNum();
        boolean d5_received = item5.isReceived();
        if (!StringUtils.isEqual("ongoing", item5.getStatus())) {
            item5Bg.setBackgroundResource(R.drawable.signed_icon);
            if (d5_received) {
                item5ReceiveState.setText("");
                item5ReceiveState.setVisibility(View.GONE);
                item5GoldIv.setVisibility(View.VISIBLE);
                item5GoldIv.setImageResource(R.drawable.gold_pole_level_recevied_5);
                item5DayNum.setText("");
                item5DayNum.setTextColor(Color.parseColor(""));
            } else {
                item5ReceiveState.setText("");
                item5ReceiveState.setVisibility(View.VISIBLE);
                item5GoldIv.setVisibility(View.GONE);
                item5DayNum.setText(d5_day + "");
                item5DayNum.setTextColor(Color.parseColor(""));
            }
        } else {
            item5Bg.setBackgroundResource(R.drawable.unsign_icon);
            if (d5_received) {
                item5ReceiveState.setText("");
                item5ReceiveState.setVisibility(View.GONE);
                item5GoldIv.setVisibility(View.VISIBLE);
                item5GoldIv.setImageResource(R.drawable.gold_pole_level_5);
                item5DayNum.setText("");
                item5DayNum.setTextColor(Color.parseColor(""));
                item5DayNum.setVisibility(View.VISIBLE);
            } else {
                item5ReceiveState.setText("");
                item5ReceiveState.setVisibility(View.GONE);
                item5GoldIv.setVisibility(View.VISIBLE);
                item5GoldIv.setImageResource(R.drawable.gold_pole_level_5);
                item5DayNum.setText("");
                item5DayNum.setTextColor(Color.parseColor(""));
            }
        }
        item5CurrencyNum.setText(String.valueOf(d5_currency));
        // Cell six repeats the same logic for index 5.
        RedTaskReward item6 = rewards.get(5);
        int d6_currency = item6.getCurrencyNum();
        int d6_day = item6.getDayNum();
        boolean d6_received = item6.isReceived();
        if (!StringUtils.isEqual("ongoing", item6.getStatus())) {
            item6Bg.setBackgroundResource(R.drawable.signed_icon);
            if (d6_received) {
                item6ReceiveState.setText("");
                item6ReceiveState.setVisibility(View.GONE);
                item6GoldIv.setVisibility(View.VISIBLE);
                item6GoldIv.setImageResource(R.drawable.gold_pole_level_recevied_6);
                item6DayNum.setText("");
                item6DayNum.setTextColor(Color.parseColor(""));
            } else {
                item6ReceiveState.setText("");
                item6ReceiveState.setVisibility(View.VISIBLE);
                item6GoldIv.setVisibility(View.GONE);
                item6DayNum.setText(d6_day + "");
                item6DayNum.setTextColor(Color.parseColor(""));
            }
        } else {
            item6Bg.setBackgroundResource(R.drawable.unsign_icon);
            if (d6_received) {
                item6ReceiveState.setText("");
                item6ReceiveState.setVisibility(View.GONE);
                item6GoldIv.setVisibility(View.VISIBLE);
                item6GoldIv.setImageResource(R.drawable.gold_pole_level_6);
                item6DayNum.setText("");
                item6DayNum.setTextColor(Color.parseColor(""));
                item6DayNum.setVisibility(View.VISIBLE);
            } else {
                item6ReceiveState.setText("");
                item6ReceiveState.setVisibility(View.GONE);
                item6GoldIv.setVisibility(View.VISIBLE);
                item6GoldIv.setImageResource(R.drawable.gold_pole_level_6);
                item6DayNum.setText("");
                item6DayNum.setTextColor(Color.parseColor(""));
            }
        }
        item6CurrencyNum.setText(String.valueOf(d6_currency));
        // Cell seven repeats the same logic for index 6, the last index read, which is why the
        // list needs at least seven entries.
        RedTaskReward item7 = rewards.get(6);
        int d7_currency = item7.getCurrencyNum();
        int d7_day = item7.getDayNum();
        boolean d7_received = item7.isReceived();
        if (!StringUtils.isEqual("ongoing", item7.getStatus())) {
            item7Bg.setBackgroundResource(R.drawable.signed_icon);
            if (d7_received) {
                item7ReceiveState.setText("");
                item7ReceiveState.setVisibility(View.GONE);
                item7GoldIv.setVisibility(View.VISIBLE);
                item7GoldIv.setImageResource(R.drawable.gold_pole_level_recevied_7);
                item7DayNum.setText("");
                item7DayNum.setTextColor(Color.parseColor(""));
            } else {
                item7ReceiveState.setText("");
                item7ReceiveState.setVisibility(View.VISIBLE);
                item7GoldIv.setVisibility(View.GONE);
                item7DayNum.setText(d7_day + "");
                item7DayNum.setTextColor(Color.parseColor(""));
            }
        } else {
            item7Bg.setBackgroundResource(R.drawable.unsign_icon);
            if (d7_received) {
                item7ReceiveState.setText("");
                item7ReceiveState.setVisibility(View.GONE);
                item7GoldIv.setVisibility(View.VISIBLE);
                item7GoldIv.setImageResource(R.drawable.gold_pole_level_7);
                item7DayNum.setText("");
                item7DayNum.setTextColor(Color.parseColor(""));
                item7DayNum.setVisibility(View.VISIBLE);
            } else {
                item7ReceiveState.setText("");
                item7ReceiveState.setVisibility(View.GONE);
                item7GoldIv.setVisibility(View.VISIBLE);
                item7GoldIv.setImageResource(R.drawable.gold_pole_level_7);
                item7DayNum.setText("");
                item7DayNum.setTextColor(Color.parseColor(""));
            }
        }
        item7CurrencyNum.setText(String.valueOf(d7_currency));
        // The connector lines are coloured after every cell is drawn. A rank outside 0..6 leaves
        // the line colours from the previous bind in place on a reused holder.
        setDividerColors(clock);
        // The left line of cell one and the right line of cell seven sit at the outer edges of the
        // strip and are hidden on every bind; no code here sets them visible again.
        item1LeftLine.setVisibility(View.GONE);
        item7RightLine.setVisibility(View.GONE);
    }

    /**
     * Sets the background colour of all fourteen connector lines, two per cell, from a colour
     * table written out as one case for each rank from 0 to 6. Each case writes every line, so the
     * result does not depend on which rank was drawn before. A rank outside that range matches
     * only the default case, which changes nothing.
     */
    private void setDividerColors(int clock) {
        switch (clock) {
            // Rank 0 writes all fourteen lines; cases 1 to 6 repeat the same fourteen calls with
            // their own values.
            case 0: {
                item1LeftLine.setBackgroundColor(Color.parseColor(""));
                item1RightLine.setBackgroundColor(Color.parseColor(""));
                item2LeftLine.setBackgroundColor(Color.parseColor(""));
                item2RightLine.setBackgroundColor(Color.parseColor(""));
                item3LeftLine.setBackgroundColor(Color.parseColor(""));
                item3RightLine.setBackgroundColor(Color.parseColor(""));
                item4LeftLine.setBackgroundColor(Color.parseColor(""));
                item4RightLine.setBackgroundColor(Color.parseColor(""));
                item5LeftLine.setBackgroundColor(Color.parseColor(""));
                item5RightLine.setBackgroundColor(Color.parseColor(""));
                item6LeftLine.setBackgroundColor(Color.parseColor(""));
                item6RightLine.setBackgroundColor(Color.parseColor(""));
                item7LeftLine.setBackgroundColor(Color.parseColor(""));
                item7RightLine.setBackgroundColor(Color.parseColor(""));
                break;
            }
            case 1: {
                item1LeftLine.setBackgroundColor(Color.parseColor(""));
                item1RightLine.setBackgroundColor(Color.parseColor(""));
                item2LeftLine.setBackgroundColor(Color.parseColor(""));
                item2RightLine.setBackgroundColor(Color.parseColor(""));
                item3LeftLine.setBackgroundColor(Color.parseColor(""));
                item3RightLine.setBackgroundColor(Color.parseColor(""));
                item4LeftLine.setBackgroundColor(Color.parseColor(""));
                item4RightLine.setBackgroundColor(Color.parseColor(""));
                item5LeftLine.setBackgroundColor(Color.parseColor(""));
                item5RightLine.setBackgroundColor(Color.parseColor(""));
                item6LeftLine.setBackgroundColor(Color.parseColor(""));
                item6RightLine.setBackgroundColor(Color.parseColor(""));
                item7LeftLine.setBackgroundColor(Color.parseColor(""));
                item7RightLine.setBackgroundColor(Color.parseColor(""));
                break;
            }
            case 2: {
                item1LeftLine.setBackgroundColor(Color.parseColor(""));
                item1RightLine.setBackgroundColor(Color.parseColor(""));
                item2LeftLine.setBackgroundColor(Color.parseColor(""));
                item2RightLine.setBackgroundColor(Color.parseColor(""));
                item3LeftLine.setBackgroundColor(Color.parseColor(""));
                item3RightLine.setBackgroundColor(Color.parseColor(""));
                item4LeftLine.setBackgroundColor(Color.parseColor(""));
                item4RightLine.setBackgroundColor(Color.parseColor(""));
                item5LeftLine.setBackgroundColor(Color.parseColor(""));
                item5RightLine.setBackgroundColor(Color.parseColor(""));
                item6LeftLine.setBackgroundColor(Color.parseColor(""));
                item6RightLine.setBackgroundColor(Color.parseColor(""));
                item7LeftLine.setBackgroundColor(Color.parseColor(""));
                item7RightLine.setBackgroundColor(Color.parseColor(""));
                break;
            }
            case 3: {
                item1LeftLine.setBackgroundColor(Color.parseColor(""));
                item1RightLine.setBackgroundColor(Color.parseColor(""));
                item2LeftLine.setBackgroundColor(Color.parseColor(""));
                item2RightLine.setBackgroundColor(Color.parseColor(""));
                item3LeftLine.setBackgroundColor(Color.parseColor(""));
                item3RightLine.setBackgroundColor(Color.parseColor(""));
                item4LeftLine.setBackgroundColor(Color.parseColor(""));
                item4RightLine.setBackgroundColor(Color.parseColor(""));
                item5LeftLine.setBackgroundColor(Color.parseColor(""));
                item5RightLine.setBackgroundColor(Color.parseColor(""));
                item6LeftLine.setBackgroundColor(Color.parseColor(""));
                item6RightLine.setBackgroundColor(Color.parseColor(""));
                item7LeftLine.setBackgroundColor(Color.parseColor(""));
                item7RightLine.setBackgroundColor(Color.parseColor(""));
                break;
            }
            case 4: {
                item1LeftLine.setBackgroundColor(Color.parseColor(""));
                item1RightLine.setBackgroundColor(Color.parseColor(""));
                item2LeftLine.setBackgroundColor(Color.parseColor(""));
                item2RightLine.setBackgroundColor(Color.parseColor(""));
                item3LeftLine.setBackgroundColor(Color.parseColor(""));
                item3RightLine.setBackgroundColor(Color.parseColor(""));
                item4LeftLine.setBackgroundColor(Color.parseColor(""));
                item4RightLine.setBackgroundColor(Color.parseColor(""));
                item5LeftLine.setBackgroundColor(Color.parseColor(""));
                item5RightLine.setBackgroundColor(Color.parseColor(""));
                item6LeftLine.setBackgroundColor(Color.parseColor(""));
                item6RightLine.setBackgroundColor(Color.parseColor(""));
                item7LeftLine.setBackgroundColor(Color.parseColor(""));
                item7RightLine.setBackgroundColor(Color.parseColor(""));
                break;
            }
            case 5: {
                item1LeftLine.setBackgroundColor(Color.parseColor(""));
                item1RightLine.setBackgroundColor(Color.parseColor(""));
                item2LeftLine.setBackgroundColor(Color.parseColor(""));
                item2RightLine.setBackgroundColor(Color.parseColor(""));
                item3LeftLine.setBackgroundColor(Color.parseColor(""));
                item3RightLine.setBackgroundColor(Color.parseColor(""));
                item4LeftLine.setBackgroundColor(Color.parseColor(""));
                item4RightLine.setBackgroundColor(Color.parseColor(""));
                item5LeftLine.setBackgroundColor(Color.parseColor(""));
                item5RightLine.setBackgroundColor(Color.parseColor(""));
                item6LeftLine.setBackgroundColor(Color.parseColor(""));
                item6RightLine.setBackgroundColor(Color.parseColor(""));
                item7LeftLine.setBackgroundColor(Color.parseColor(""));
                item7RightLine.setBackgroundColor(Color.parseColor(""));
                break;
            }
            // Case 6 has no break and falls through into default, which only breaks, so it ends
            // the switch just as the other cases do.
            case 6: {
                item1LeftLine.setBackgroundColor(Color.parseColor(""));
                item1RightLine.setBackgroundColor(Color.parseColor(""));
                item2LeftLine.setBackgroundColor(Color.parseColor(""));
                item2RightLine.setBackgroundColor(Color.parseColor(""));
                item3LeftLine.setBackgroundColor(Color.parseColor(""));
                item3RightLine.setBackgroundColor(Color.parseColor(""));
                item4LeftLine.setBackgroundColor(Color.parseColor(""));
                item4RightLine.setBackgroundColor(Color.parseColor(""));
                item5LeftLine.setBackgroundColor(Color.parseColor(""));
                item5RightLine.setBackgroundColor(Color.parseColor(""));
                item6LeftLine.setBackgroundColor(Color.parseColor(""));
                item6RightLine.setBackgroundColor(Color.parseColor(""));
                item7LeftLine.setBackgroundColor(Color.parseColor(""));
                item7RightLine.setBackgroundColor(Color.parseColor(""));
            }
            // Reached directly for any rank outside 0..6, leaving all line colours unchanged.
            default: {
                break;
            }
        }
    }
}
