/*
 * Shows a list of per-day game reward rows, styles each row from its status code, and turns taps
 * into server reward requests. onBindViewHolder fills a DayViewHolder, starts or stops a pulsing
 * guide arrow through startPulseAnimation and hideAnimatedView, and sends taps on the row or arrow
 * to handleItemClick. The running AnimatorSet is kept in the arrow's view tag, so a later bind,
 * hide or recycle can cancel it. Status 1 requests reward type "1" and shows a dialog whose button
 * opens the lucky wheel, the double reward flow or the game. Status 2 goes to requestDoubleReward,
 * which waits for a rewarded video and then requests type "2". setDayItems must be called before
 * the list is shown, and setGameSource before any dialog button is pressed.
 */
package com.app.quba.mainhome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.model.RewardModels.DayRewardItem;
import com.app.quba.model.RewardModels.GameSource;
import com.app.quba.callback.ResultCallback;
import com.app.quba.luckywheel.LuckyWheelLauncher;
import com.app.quba.task.AnswerMoneyActivity;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.UserSession;
import com.cmcm.cmgame.CmGameSdk;

import java.util.List;

import net.imoran.tv.common.lib.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DaysListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setDayItems is called. getItemCount reports 0 while it is null, so no row is
     * bound before the list is set.
     */
    private List<DayRewardItem> dayItems;
    /**
     * Read only inside the dialog button handlers, where its id picks the game to open. Reward
     * requests use the clicked item's own game id instead.
     */
    private GameSource gameSource;

    public DaysListAdapter(Context context) {
        this.context = context;
    }

    public void setGameSource(GameSource gameSource){
        this.gameSource=gameSource;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every holder gets a fresh row from the same layout, because the adapter has one row type
        // and ignores the view type i.
        return new DayViewHolder(LayoutInflater.from(this.context).
                inflate(R.layout.day_game_item_layout, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Final, so that the click listener set below captures the item of this bind and not
        // whatever the holder shows later.
        final DayRewardItem item = dayItems.get(i);
        if (viewHolder instanceof DayViewHolder) {
            ((DayViewHolder) viewHolder).dayText.setText(item.getDayText());
            ((DayViewHolder) viewHolder).rewardMoney.setText(item.getRewardMoney());

            ((DayViewHolder) viewHolder).withdrawTag.setText(item.getWithdrawTag());
            // Both branches set visibility, so a recycled holder never keeps the tag state of its
            // previous item.
            if (item.isWithdrawable()) ((DayViewHolder) viewHolder).withdrawTag.setVisibility(View.VISIBLE);//游戏提现标识
            else  ((DayViewHolder) viewHolder).withdrawTag.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the guide image's space, so rows line up whether or
            // not they are highlighted.
            if(item.isHighlighted()) ((DayViewHolder) viewHolder).guideImage.setVisibility(View.VISIBLE);
            else  ((DayViewHolder) viewHolder).guideImage.setVisibility(View.INVISIBLE);

            ((DayViewHolder) viewHolder).dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            ((DayViewHolder) viewHolder).withdrawTag.setBackgroundResource(R.drawable.shape_double_bg);
            // Status codes drive the row: 3 is claimed, 2 offers a double reward, 1 is claimable,
            // and anything else is not yet claimable. Holders are recycled, so every branch resets
            // the arrow, icon, text colour and background. The text size goes back to 11dp and the
            // withdrawal tag to its unclaimed background before this, because branches 1 and 2
            // shrink the text to 10dp and branch 3 gives the tag its claimed background.
            if (item.getStatus()==3){//已领取
                hideAnimatedView(((DayViewHolder) viewHolder).guideArrow);
                ((DayViewHolder) viewHolder).withdrawTag.setBackgroundResource(R.drawable.withdraw_tips_bg_2);
                ((DayViewHolder) viewHolder).redIcon.setBackgroundResource(R.drawable.red_icon_rewarded);
                ColorStateList colorStateList1 = context.getResources().getColorStateList(R.color.days_rewarded);
                ((DayViewHolder) viewHolder).dayText.setTextColor(colorStateList1);
                ((DayViewHolder) viewHolder).dayText.setBackgroundResource(0);
                ((DayViewHolder) viewHolder).dayText.setText(item.getDayText());
            }else if (item.getStatus()==2){//双倍奖励
                // Statuses 2 and 1 share the same icon, colour, background and 10dp text, and
                // differ only in their label. Both start the arrow pulse tied to this item, so
                // tapping the arrow acts on it.
                startPulseAnimation(((DayViewHolder) viewHolder).guideArrow,item);
                ((DayViewHolder) viewHolder).redIcon.setBackgroundResource(R.drawable.red_icon_2);
                ((DayViewHolder) viewHolder).dayText.setText("点击翻倍");
                ColorStateList colorStateList2 = context.getResources().getColorStateList(R.color.days_reward_double);
                ((DayViewHolder) viewHolder).dayText.setTextColor(colorStateList2);
                ((DayViewHolder) viewHolder).dayText.setBackgroundResource(R.drawable.shape_double_bg);
                ((DayViewHolder) viewHolder).dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            }else if (item.getStatus()==1){//可领取
                startPulseAnimation(((DayViewHolder) viewHolder).guideArrow,item);
                ((DayViewHolder) viewHolder).redIcon.setBackgroundResource(R.drawable.red_icon_2);
                ((DayViewHolder) viewHolder).dayText.setText("领取奖励");
                ColorStateList colorStateList2 = context.getResources().getColorStateList(R.color.days_reward_double);
                ((DayViewHolder) viewHolder).dayText.setTextColor(colorStateList2);
                ((DayViewHolder) viewHolder).dayText.setBackgroundResource(R.drawable.shape_double_bg);
                ((DayViewHolder) viewHolder).dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            }else {//不可领取
                hideAnimatedView(((DayViewHolder) viewHolder).guideArrow);
                ((DayViewHolder) viewHolder).redIcon.setBackgroundResource(R.drawable.red_icon_2);
                ((DayViewHolder) viewHolder).dayText.setText(item.getDayText());
                // Rows that cannot be claimed yet use the highlighted colour only when the item is
                // highlighted; all other such rows use the normal colour.
                if(item.isHighlighted()){
                    ColorStateList colorStateList3 = context.getResources().getColorStateList(R.color.days_reward);
                    ((DayViewHolder) viewHolder).dayText.setTextColor(colorStateList3);
                }else {
                    ColorStateList colorStateList4 = context.getResources().getColorStateList(R.color.days_normal);
                    ((DayViewHolder) viewHolder).dayText.setTextColor(colorStateList4);
                }
                ((DayViewHolder) viewHolder).dayText.setBackgroundResource(0);
            }

            // The listener is replaced on every bind, so a tap always acts on the item currently
            // shown. handleItemClick ignores statuses other than 1 and 2, so taps on claimed or
            // locked rows do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(item);
                }
            });
        }
    }

    /**
     * Status 1 claims the normal reward (request type "1") and then shows a dialog. Status 2 skips
     * that step and goes straight to the video-gated double reward.
     */
    private void handleItemClick(final DayRewardItem clickedItem){
        final String gameId=clickedItem.getGameId();
        if (clickedItem.getStatus() == 1) {//可领取
            // The callback's result is cast to String and parsed as JSON. A parse failure is
            // caught and printed, and no dialog appears.
            UserSession.getInstance().requestGameReward("1", clickedItem.getGameId(), new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    Log.d("initGameInfo", "result2=" + o);
                    try {
                        JSONObject jsonObject = new JSONObject((String) o);
                        int code = jsonObject.optInt("code");
                        // Only code 1 opens the dialog; any other code ends the click silently.
                        if (code == 1) {
                            final JSONObject data = jsonObject.optJSONObject("data");
                            String ficonBtn = data.optString("btnDesc");
                            String ftitle = data.optString("title");
                            String fdesc = data.optString("desc");
                            // optInt returns 0 for a missing key, so an absent flag counts as "no"
                            // and the button falls through to opening the game.
                            final int hasWithdrawChange = data.optInt("hasWithdrawChange");
                            final int hasDoubleReward = data.optInt("hasDoubleReward");

                            DialogHelper.showGameRewardDialog(context, ftitle, fdesc, ficonBtn, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Sets the shared static flag on UserSession before the branch
                                    // runs, whichever path the button then takes.
                                    UserSession.clicked=true;
                                    // Withdrawal takes priority over doubling. For example,
                                    // hasWithdrawChange=1 with hasDoubleReward=1 opens only the
                                    // lucky wheel, and the double reward is not offered.
                                    if (hasWithdrawChange==1){//提现
                                        String lotteryType = data.optString("lotteryType");
                                        // The launcher is built for its constructor's effect with
                                        // the game id and the lottery type from the response; no
                                        // reference to it is kept.
                                        new LuckyWheelLauncher(gameId,lotteryType);
                                    }else if (hasDoubleReward==1) {//双倍奖励
                                        requestDoubleReward(context,gameId);
                                    }else {
                                        // A game source id of "music" opens the answer activity on
                                        // the app's current activity. Any other id is passed to
                                        // CmGameSdk as an H5 game id.
                                        if ("music".equals(gameSource.getGameId())){//答题游戏
                                            AnswerMoneyActivity.start(AppContext.getInstance().getCurrentActivity());
                                        }else {
                                            CmGameSdk.startH5Game(gameSource.getGameId());
                                        }
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (clickedItem.getStatus() == 2) {//双倍奖励
            requestDoubleReward(context,gameId);
        }
    }

    /**
     * Shows a toast, then asks DialogHelper to play a rewarded video for the "game_activity_ad"
     * placement. The type "2" reward request runs only inside that callback, whose argument is
     * ignored.
     */
    private void requestDoubleReward(final Context context, final String gameId){
        ToastUtils.show(context,"看完视频即可获得奖励");
        DialogHelper.watchVideoForReward(true, "game_activity_ad", new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // Nested in the video callback, so the server is asked for the doubled reward only
                // after the video flow reports back.
                UserSession.getInstance().requestGameReward("2", gameId, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        try {
                            Log.d("DoubleReward",o.toString());
                            JSONObject jsonObject = new JSONObject((String) o);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                final JSONObject data = jsonObject.optJSONObject("data");
                                String ficonBtn = data.optString("btnDesc");
                                String ftitle = data.optString("title");
                                String fdesc = data.optString("desc");
                                // No double reward flag is read here, so after doubling the button
                                // offers only the lucky wheel or the game.
                                final int hasWithdrawChange = data.optInt("hasWithdrawChange");

                                DialogHelper.showGameRewardDialog(context, ftitle, fdesc, ficonBtn, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (hasWithdrawChange==1){//提现
                                            String lotteryType = data.optString("lotteryType");
                                            new LuckyWheelLauncher(gameId,lotteryType);
                                        }else {
                                            if ("music".equals(gameSource.getGameId())){//答题游戏
                                                AnswerMoneyActivity.start(AppContext.getInstance().getCurrentActivity());
                                            }else {
                                                CmGameSdk.startH5Game(gameSource.getGameId());
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        },0);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        // A recycled row's arrow stops pulsing, also when the pool drops its holder.
        if (viewHolder instanceof DayViewHolder) hideAnimatedView(((DayViewHolder) viewHolder).guideArrow);
    }

    @Override
    public int getItemCount() {
        // Reports 0 while no list is set, which keeps onBindViewHolder from indexing a null list.
        return dayItems == null ? 0 : dayItems.size();
    }

    /**
     * Only stores the reference and does not notify the RecyclerView. The caller must trigger a
     * refresh after calling this.
     */
    public void setDayItems(List<DayRewardItem> dayItems) {
        this.dayItems = dayItems;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText,withdrawTag,rewardMoney;
        public ImageView guideImage,guideArrow,redIcon;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            guideImage=(ImageView) itemView.findViewById(R.id.tv_guide);
            withdrawTag=(TextView) itemView.findViewById(R.id.iv_tixian_icon);//可提现标识
            redIcon=(ImageView) itemView.findViewById(R.id.iv_red_icon);
            rewardMoney=(TextView) itemView.findViewById(R.id.tv_reward_money);//金额
            dayText=(TextView) itemView.findViewById(R.id.tv_day);//日期
            guideArrow=(ImageView) itemView.findViewById(R.id.iv_guid);//引导动画
        }
    }

    //循环缩放的脉冲动画
    public void startPulseAnimation(View view,final DayRewardItem item) {
        // A null view is ignored; the row then has no pulse and no arrow click handler.
        if (view!=null){
            view.setVisibility(View.VISIBLE);
            // The pulse of the arrow's last bind stops first, so a rebound arrow runs one pulse.
            if (view.getTag() instanceof AnimatorSet) ((AnimatorSet) view.getTag()).cancel();
            // A new set is built on each call, because the previous one was cancelled above and is
            // replaced in the tag below.
            AnimatorSet animatorSet = new AnimatorSet();
            // Each axis scales 1.0 to 1.15 and back to 1.0, with the set's 500 ms duration applied
            // to both animators and repeated until the arrow is bound again, hidden or recycled.
            ObjectAnimator pulseX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.15f, 1.0f);
            ObjectAnimator pulseY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.15f, 1.0f);
            // The repeat count is set on each child animator, since the set itself has no repeat
            // setting.
            pulseX.setRepeatCount(ValueAnimator.INFINITE);
            pulseY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(pulseX).with(pulseY);
            // Raises the arrow above its siblings, so its scaled-up frames are drawn over
            // neighbouring views rather than under them.
            view.bringToFront();
            animatorSet.start();
            // Stored in the tag so that the next startPulseAnimation, hideAnimatedView or
            // onViewRecycled can find and cancel this set.
            view.setTag(animatorSet);
            // The arrow gets its own listener with the same item, so a tap on the arrow acts like
            // a tap on the row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemClick(item);
                }
            });
        }
    }

    public void hideAnimatedView(View view) {
        // Acts only on a visible arrow. An arrow that is already GONE or INVISIBLE is left as it
        // is, together with its tag.
        if (view!=null&&view.getVisibility() == View.VISIBLE) {
            if (view.getTag() instanceof AnimatorSet) ((AnimatorSet) view.getTag()).cancel();
            // Also drops any view Animation, which is separate from the AnimatorSet cancelled
            // above. After this the arrow is GONE until startPulseAnimation shows it again.
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }
}
