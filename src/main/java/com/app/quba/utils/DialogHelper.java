/*
 * Builds the app's pop-up dialogs and custom toasts from static methods: reward, egg and
 * red-packet dialogs with embedded ad panels, answer-result dialogs, game-pass, privacy,
 * permission, rating and exit prompts. Many are built on the activity that AppContext reports as
 * current rather than on a passed context. Methods named create* return an unshown dialog; most
 * show* methods display at once. Countdown dialogs start a one-second CountDownTimer while being
 * built, and a static dialog and frame animator let dismissRedPacketDialog tear down the red
 * packet. Ad panels fill asynchronously through AdLoader or AdProvider, and answer dialogs report
 * back through AnswerCallback.
 */
package com.app.quba.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.ad.AdLoader;
import com.app.quba.ad.AdProvider;
import com.app.quba.ad.DrawAdActivity;
import com.app.quba.ad.LadderDrawAdActivity;
import com.app.quba.ad.model.AdRequest;
import com.app.quba.base.AppConfig;
import com.app.quba.base.QubaApplication;
import com.app.quba.callback.ResultCallback;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.game.GamePassInfo;
import com.app.quba.mainhome.task.RedPacketHelper;
import com.app.quba.mainhome.task.TaskRewardInfo;
import com.app.quba.task.music.MusicPlayer;
import com.app.quba.task.model.AnswerResult;
import com.app.quba.webview.X5WebviewActivity;

import java.util.HashMap;

public class DialogHelper {
    /**
     * One counter shared by the countdown dialogs below, except createAdRewardDialog's, whose
     * timer keeps its own. Each dialog resets it to 3 when built, and each live timer decrements
     * it on every tick. The click gates and the close-button reveal all read this same value.
     */
    private static int countdownSeconds;
    /**
     * Non-null from the first tap on the red packet's open button until dismissRedPacketDialog
     * stops it. The open click returns early while it is set, so repeated taps neither restart the
     * animation nor call RedPacketHelper.openRedPacket a second time.
     */
    private static FrameAnimator frameAnimator;
    /**
     * The red-packet dialog, held statically so dismissRedPacketDialog can close it without a
     * reference from the caller. Only showRedPacketDialog assigns it, so a second call overwrites
     * the field and only the newest dialog can be closed that way.
     */
    private static Dialog dialog;

    /**
     * Shown after a passing answer to display the new-user reward. The dialog ignores the back key
     * and outside touches, so its button is the only on-screen way out. Closing it by any route
     * reaches the dismiss listener, which hands control back through answerCallback.onNext.
     */
    public static void showNewUserDialog(Context context, AnswerResult wrapper, AnswerCallback answerCallback) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.new_user_dialog);
        // Clearing the decor view's default padding lets the content layout reach the window edges
        // instead of sitting inside the theme's inset.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // FLAG_DIM_BEHIND must be set for dimAmount to take effect. 0.8 darkens the screen behind
        // the dialog to 80 percent.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvBalanceMoney = (TextView) dialog.findViewById(R.id.tv_balance_money);
        TextView tvGetBalance = (TextView) dialog.findViewById(R.id.tv_get_balance);
        TextView tvUnit = (TextView) dialog.findViewById(R.id.tv_unit);
        tvGetBalance.setText(wrapper.getButtonInfo().getButtonText());
        // Only the exact lowercase string "coin" takes the coin branch. "Coin", null or any other
        // type falls through to the cash branch below.
        if ("coin".equals(wrapper.getRewardType())) {
            tvBalanceMoney.setText("" + wrapper.getRewardAmount());
            tvUnit.setText(" 金币");
        } else {
            // Cash amounts go through CurrencyFormatter.divide with 100 and 2, the same call every
            // cash label in this class uses, and are shown with the 元现金 unit.
            tvBalanceMoney.setText("" + CurrencyFormatter.divide(wrapper.getRewardAmount(), 100L, 2));
            tvUnit.setText(" 元现金");
        }
        tvGetBalance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // onNext is tied to the dismissal rather than to the button, so the caller's next step
        // runs exactly when the dialog closes, whatever closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (answerCallback != null) {
                    answerCallback.onNext();
                }
            }
        });
        dialog.show();
    }

    /**
     * The guide flag is set before anything else, so it stays true even if parsing reward below
     * throws and no dialog appears. Closing switches the home tab with a source tag, and the
     * dialog cannot be cancelled with the back key.
     */
    public static void showNewGameUserDialog(Context context, String reward) {
        UserSession.gameGuideShown = true;

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.new_game_user_dialog);
        dialog.setCancelable(false);
        TextView tvBalanceMoney = (TextView) dialog.findViewById(R.id.tv_balance_money);
        TextView tvGetBalance = (TextView) dialog.findViewById(R.id.tv_get_balance);
        // reward must be a decimal integer string. A null or non-numeric value makes
        // Long.parseLong throw NumberFormatException here, and the method exits before show().
        tvBalanceMoney.setText("" + CurrencyFormatter.divide(Long.parseLong(reward), 100L, 2));
        tvGetBalance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before the tab switch, so it is not left over the screen the
                // switch brings up.
                dialog.dismiss();
                UserSession.switchTabWithSource("key_red_packet", "game_guide_dialog");

            }
        });
        dialog.show();
    }

    /**
     * Builds, but does not show, the ad reward dialog. The countdown timer and the ad request both
     * start right here, so any delay before the caller calls show() eats into the 3-second
     * countdown. isDouble controls the ad panel, the button animation and the path
     * watchVideoForReward takes. rewardStyle 1 makes the dialog advance to the video by itself
     * when the countdown reaches zero. panelAdType 1 picks loadInsertScreenAd; any other value goes
     * through AdProvider. The returned dialog ignores the back key.
     */
    public static Dialog createAdRewardDialog(final int rewardStyle, String nextInfo, String rewardInfo, int rewardAmount, String btnDesc,
                                        final String adType, final ResultCallback callback,
                                        DialogInterface.OnDismissListener dismissListener, final boolean isDouble, final int panelAdType, final int rewardMode) {

        // The dialog and its inflated view both use whatever activity AppContext reports at call
        // time, so the caller must build it while the intended activity is current.
        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        // 设置无障碍属性
        View dialogView = View.inflate(AppContext.getInstance().getCurrentActivity(), R.layout.ad_reward_dialog_3, null);
        // Neither override calls super. Node info is therefore left as the framework created it
        // without the view's own fields, and every accessibility action is reported as handled
        // while doing nothing.
        dialogView.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            }
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return true;
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        final TextView tvRewardTitle = (TextView) dialog.findViewById(R.id.tv_reward_title);
        final TextView tvRewardNum = (TextView) dialog.findViewById(R.id.tv_reward_num);
        final TextView tvGetBalanceBtn = (TextView) dialog.findViewById(R.id.tv_get_balance_btn);
        final TextView tvNextRewardInfo = (TextView) dialog.findViewById(R.id.tv_next_reward_info);
        final ImageView tvQuite = (ImageView) dialog.findViewById(R.id.tv_quite);
        final TextView tvTime = (TextView) dialog.findViewById(R.id.tv_time);
        tvRewardNum.setText("+" + rewardAmount);
        tvRewardTitle.setText(rewardInfo);
        // nextInfo is parsed as HTML, so tags inside it render as styled text. The row is hidden
        // when nextInfo is null or empty.
        tvNextRewardInfo.setText(Html.fromHtml(nextInfo));
        tvNextRewardInfo.setVisibility(TextUtils.isEmpty(nextInfo) ? View.GONE : View.VISIBLE);
        tvGetBalanceBtn.setText(btnDesc);
        final android.widget.FrameLayout flAdPanel = (android.widget.FrameLayout) dialog.findViewById(R.id.ad_panel);
        final android.widget.FrameLayout adPanelContainer = (android.widget.FrameLayout) dialog.findViewById(R.id.ad_panel_container);
        flAdPanel.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        final android.view.View anim_layout_get_btn_wrapper = (android.view.View) dialog.findViewById(R.id.ll_get_balance_btn);
        // AnimUtils.stopButtonAnim takes no view, so the dismiss listener stops whatever button
        // animation AnimUtils is running. That includes the one started here only when isDouble is
        // true.
        if (isDouble) {
            AnimUtils.startButtonAnim(anim_layout_get_btn_wrapper);
        }
        // The label is set to 3秒 up front so the first frame is already correct. The first tick
        // right after start() writes the same text again.
        tvTime.setVisibility(View.VISIBLE);
        tvQuite.setVisibility(View.GONE);
        tvTime.setText(String.format("%d秒", 3));

        // The duration is effectively unbounded (Integer.MAX_VALUE ms is about 24.8 days) and
        // onFinish does nothing. The timer's own counter, not the shared one, decides what each
        // tick does, and the timer stops at the tick that shows 0 or when the dismiss listener
        // cancels it.
        final android.os.CountDownTimer countDownTimer = new android.os.CountDownTimer(Integer.MAX_VALUE, 1000) {
            private int countdownSeconds = 3;

            @Override
            public void onTick(long l) {
                // An exception thrown inside a tick, for example by watchVideoForReward at zero,
                // is caught here. The decrement after it is then skipped, but cancel() has already
                // run, so no later tick repeats the work.
                try {
                    Logger.debug("reward_info", "onTick=" + countdownSeconds);
                    // After the tick that shows 0, the counter is -1 and the timer is cancelled.
                    // The first tick comes right after start(), so the label reads 3, 2, 1, 0 at
                    // about 0 s, 1 s, 2 s and 3 s.
                    if (countdownSeconds < 0) {
                        return;
                    }
                    tvTime.setText(String.format("%d秒", countdownSeconds));
                    if (countdownSeconds == 0) {
                        cancel();
                        tvTime.setVisibility(View.GONE);
                        tvQuite.setVisibility(View.VISIBLE);
                        if (rewardStyle == 1) {
                            if (dialog != null) {
                                // The decrement below still runs once for this tick.
                                dialog.dismiss();
                            }
                            net.imoran.tv.common.lib.a.n.a(QubaApplication.getInstance(), "休息下看个视频赚点金币吧，中途不能退出哦");
                            // Uses the same arguments as the button click below, so advancing on
                            // its own at zero and tapping the button lead to the same video or tab
                            // switch.
                            watchVideoForReward(isDouble, adType, callback, rewardMode);
                        }
                    }
                    countdownSeconds--;
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {

            }
        };
        // The timer starts before the caller shows the dialog. If show() is never called and the
        // dialog is never dismissed, the timer still runs down to zero, and with rewardStyle 1 it
        // still triggers the video.
        countDownTimer.start();
        // The caller's listener runs before the timer is cancelled. A dismissal issued from inside
        // onTick at zero also lands here, and cancelling a CountDownTimer that is already
        // cancelled has no further effect.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.debug("reward_info", "onDismiss");
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                AnimUtils.stopButtonAnim();
            }
        });
        tvGetBalanceBtn.setOnTouchListener(new TouchFeedback.PressListener());
        tvGetBalanceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first lets the dismiss listener cancel the countdown and stop the
                // button animation before the video or tab switch begins.
                dialog.dismiss();
                watchVideoForReward(isDouble, adType, callback, rewardMode);
            }
        });

        tvQuite.setOnTouchListener(new TouchFeedback.PressListener());
        tvQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The two branches render into the same panel but load the ad differently. Only the
        // panelAdType == 1 branch clears the panel on onAdClose.
        if (panelAdType == 1) {
            // The insert-screen ad is requested at once, with 114, 1500, 270 and 0 as arguments.
            // Its callbacks may arrive before or after the dialog is shown.
            AdLoader.loadInsertScreenAd(114, 1500, 270, 0, new AdLoader.AdRenderListener() {

                @Override
                public void onAdShow() {

                }

                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onRenderSuccess(View view) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onRenderSuccess");
                    // An ad that renders before the caller calls show(), or after the dialog has
                    // closed, is dropped because isShowing() is false then. The callback also
                    // checks that the two panel views were found.
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        EventTracker.onEvent("openRedTaskAD");
                        adPanelContainer.setVisibility(View.VISIBLE);
                        // Clearing the panel before adding keeps at most one ad view in it if
                        // render success fires more than once.
                        flAdPanel.removeAllViews();
                        flAdPanel.addView(view);
                    }
                }

                @Override
                public void onAdFailed() {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onAdFailed");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        flAdPanel.removeAllViews();
                        adPanelContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onVisibleChanged(boolean isShow) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd visible=" + isShow);
                    // The container's visibility follows the ad's own visible state, but only
                    // while the dialog is up, so a closed dialog's views are not touched.
                    if ( dialog.isShowing() &&  adPanelContainer != null) {
                        adPanelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onAdClose() {
                    if (flAdPanel != null && adPanelContainer != null) {
                        flAdPanel.removeAllViews();
                        adPanelContainer.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // The other branch builds an AdRequest with id 109 and size 270 by 0, then renders
            // through the same panel logic via AdProvider.
            final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setAdId(109L)
                    .setSize( 270, 0)
                    .build();
            AdProvider.getInstance().loadAd( adRequest, new AdLoader.AdRenderListener() {

                @Override
                public void onAdShow() {

                }

                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onAdClose() {}

                @Override
                public void onRenderSuccess(View view) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onRenderSuccess");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        EventTracker.onEvent("openRedTaskAD");
                        adPanelContainer.setVisibility(View.VISIBLE);
                        flAdPanel.removeAllViews();
                        flAdPanel.addView(view);
                    }
                }

                @Override
                public void onAdFailed() {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onAdFailed");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        flAdPanel.removeAllViews();
                        adPanelContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onVisibleChanged(boolean isShow) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd visible=" + isShow);
                    if ( dialog.isShowing() &&  adPanelContainer != null) {
                        adPanelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }

        // Returned unshown. The caller owns show() and the dismissal, and the timer keeps ticking
        // until the countdown reaches zero or the dialog is dismissed.
        return dialog;
    }

    /**
     * Shortcut for a double-mode coin reward: rewardType 0, no top icon override, and no click
     * listener, so the button only closes the dialog.
     */
    public static void showDefaultEggRewardDialog(String info, int reward, String btnDesc) {
        showEggRewardDialog(true, info, reward, 0, btnDesc, 0, null);
    }

    /**
     * Shows a reward dialog at once with no countdown, so the close icon is visible from the
     * start. The button calls the optional listener and then dismisses. In double mode a panel ad
     * is requested with id 109.
     */
    public static void showEggRewardDialog(boolean isDouble, String info, int reward, final int rewardType, String btnDesc, int resId,
                                        final View.OnClickListener listener) {
        final Activity activity = AppContext.getInstance().getCurrentActivity();
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(View.inflate(activity, R.layout.egg_reward_dialog, null));
        dialog.setCancelable(false);
        final TextView tvRewardTitle = (TextView) dialog.findViewById(R.id.tv_reward_title);
        final TextView tvRewardNum = (TextView) dialog.findViewById(R.id.tv_reward_num);
        final TextView tvRewardUnit = (TextView) dialog.findViewById(R.id.tv_reward_num_unit);
        final TextView tvGetBalanceBtn = (TextView) dialog.findViewById(R.id.tv_get_balance_btn);
        final LinearLayout llBtn = (LinearLayout) dialog.findViewById(R.id.ll_btn);
        final ImageView tvQuite = (ImageView) dialog.findViewById(R.id.tv_quite);
        final TextView tvTime = (TextView) dialog.findViewById(R.id.tv_time);
        tvRewardTitle.setText(info);
        // rewardType 0 and any value outside 1 and 2 both show the raw integer with 金币. For
        // example, reward 250 with type 0 or type 5 shows "+250". Only types 1 and 2 use the cash
        // divide and the 元 unit.
        if (rewardType == 0) { // 金币
            tvRewardNum.setText("+" + reward);
            tvRewardUnit.setText("金币");
        } else if (rewardType == 1 || rewardType == 2) {
            tvRewardNum.setText(CurrencyFormatter.divide(reward, 100L, 2).toString());
            tvRewardUnit.setText("元");
        } else {
            tvRewardNum.setText("+" + reward);
            tvRewardUnit.setText("金币");
        }
        tvGetBalanceBtn.setText(btnDesc);

        final android.widget.FrameLayout flAdPanel = (android.widget.FrameLayout) dialog.findViewById(R.id.ad_panel);
        final android.widget.FrameLayout adPanelContainer = (android.widget.FrameLayout) dialog.findViewById(R.id.ad_panel_container);

        // With no timer in this dialog, the time label is hidden and the close icon shown
        // immediately.
        tvTime.setVisibility(View.GONE);
        tvQuite.setVisibility(View.VISIBLE);
        final ImageView topIcon = (ImageView) dialog.findViewById(R.id.top_icon);
        // resId 0 means "keep the layout's icon". Any other value replaces the top image.
        if (resId != 0) {
            topIcon.setImageResource(resId);
        }
        // This method starts no button animation itself, so the call stops whatever AnimUtils is
        // currently running when the egg dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AnimUtils.stopButtonAnim();
            }
        });
        // The listener runs before dismiss(), so it sees the dialog still showing and can read its
        // state.
        llBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        tvQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The panel ad is requested only in double mode. Render callbacks attach the ad only while
        // the dialog is showing.
        if (isDouble) {
            final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setAdId(109L)
                    .setSize( 270, 0)
                    .build();
            AdProvider.getInstance().loadAd( adRequest, new AdLoader.AdRenderListener() {

                @Override
                public void onAdShow() {

                }

                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onAdClose() {}

                @Override
                public void onRenderSuccess(View view) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onRenderSuccess");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        EventTracker.onEvent("openRedTaskAD");
                        adPanelContainer.setVisibility(View.VISIBLE);
                        flAdPanel.removeAllViews();
                        flAdPanel.addView(view);
                    }
                }

                @Override
                public void onAdFailed() {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onAdFailed");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        flAdPanel.removeAllViews();
                        adPanelContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onVisibleChanged(boolean isShow) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd visible=" + isShow);
                    if ( dialog.isShowing() &&  adPanelContainer != null) {
                        adPanelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Uses the same layout and countdown display as createAdRewardDialog, but reaching zero only
     * reveals the close icon and never advances on its own. The button always opens
     * LadderDrawAdActivity with the given adType. Like the other create methods, it returns the
     * dialog unshown with its timer and ad request already running.
     */
    public static Dialog createPeriodRewardDialog(String nextInfo, String rewardInfo, int rewardAmount, String btnDesc,
                                        final String adType, final ResultCallback callback,
                                        DialogInterface.OnDismissListener dismissListener, final boolean isDouble, final int panelAdType, final int rewardMode) {
        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        // 设置无障碍属性
        View dialogView = View.inflate(AppContext.getInstance().getCurrentActivity(), R.layout.ad_reward_dialog_3, null);
        dialogView.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            }
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return true;
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        final TextView tvRewardTitle = (TextView) dialog.findViewById(R.id.tv_reward_title);
        final TextView tvRewardNum = (TextView) dialog.findViewById(R.id.tv_reward_num);
        final TextView tvGetBalanceBtn = (TextView) dialog.findViewById(R.id.tv_get_balance_btn);
        final TextView tvNextRewardInfo = (TextView) dialog.findViewById(R.id.tv_next_reward_info);
        final ImageView tvQuite = (ImageView) dialog.findViewById(R.id.tv_quite);
        final TextView tvTime = (TextView) dialog.findViewById(R.id.tv_time);
        final android.view.View anim_layout_get_btn_wrapper = (android.view.View) dialog.findViewById(R.id.ll_get_balance_btn);
        // The button animation starts regardless of isDouble here. createAdRewardDialog starts it
        // only in double mode.
        AnimUtils.startButtonAnim(anim_layout_get_btn_wrapper);
        tvRewardNum.setText("+" + rewardAmount);
        tvRewardTitle.setText(rewardInfo);
        tvNextRewardInfo.setText(Html.fromHtml(nextInfo));
        tvNextRewardInfo.setVisibility(TextUtils.isEmpty(nextInfo) ? View.GONE : View.VISIBLE);
        tvGetBalanceBtn.setText(btnDesc);
        final android.widget.FrameLayout flAdPanel = (android.widget.FrameLayout) dialog.findViewById(R.id.ad_panel);
        final android.widget.FrameLayout adPanelContainer = (android.widget.FrameLayout) dialog.findViewById(R.id.ad_panel_container);
        flAdPanel.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        tvQuite.setVisibility(View.GONE);
        tvTime.setText(String.format("%d秒", 3));

        // Resets the counter shared by the other countdown dialogs in this class.
        countdownSeconds = 3;

        // Unlike createAdRewardDialog's timer, this one reads and decrements the static counter
        // reset just above. The label reads 3秒, 2秒, 1秒 and 0秒 at about 0, 1, 2 and 3 seconds, then
        // the close icon appears and the counter ends at -1.
        final android.os.CountDownTimer countDownTimer = new android.os.CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                try {
                    Logger.debug("reward_info", "onTick=" + countdownSeconds);
                    // After the tick that shows 0 the counter is -1, so any tick delivered after
                    // cancel() returns without touching the views.
                    if (countdownSeconds < 0) {
                        return;
                    }
                    tvTime.setText(String.format("%d秒", countdownSeconds));
                    if (countdownSeconds == 0) {
                        cancel();
                        tvTime.setVisibility(View.GONE);
                        tvQuite.setVisibility(View.VISIBLE);
                    }
                    countdownSeconds--;
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.debug("reward_info", "onDismiss");
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                AnimUtils.stopButtonAnim();
            }
        });
        tvGetBalanceBtn.setOnTouchListener(new TouchFeedback.PressListener());
        tvGetBalanceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing first cancels the timer through the dismiss listener before the ad
                // activity is launched with 116 and the period-reward texts.
                LadderDrawAdActivity.start(116, "看完视频即完成", "时段奖励", "恭喜您获得时段奖励", 1, adType);
            }
        });

        tvQuite.setOnTouchListener(new TouchFeedback.PressListener());
        tvQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (panelAdType == 1) {
            // This branch calls AdLoader.prepare() before loadInsertScreenAd. The matching branch
            // in createAdRewardDialog goes straight to the load.
            AdLoader.prepare();
            AdLoader.loadInsertScreenAd(114, 1500, 270, 0, new AdLoader.AdRenderListener() {

                @Override
                public void onAdShow() {

                }

                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onRenderSuccess(View view) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onRenderSuccess");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        EventTracker.onEvent("openRedTaskAD");
                        adPanelContainer.setVisibility(View.VISIBLE);
                        flAdPanel.removeAllViews();
                        flAdPanel.addView(view);
                    }
                }

                @Override
                public void onAdFailed() {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onAdFailed");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        flAdPanel.removeAllViews();
                        adPanelContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onVisibleChanged(boolean isShow) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd visible=" + isShow);
                    if ( dialog.isShowing() &&  adPanelContainer != null) {
                        adPanelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onAdClose() {
                    if (flAdPanel != null && adPanelContainer != null) {
                        flAdPanel.removeAllViews();
                        adPanelContainer.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setAdId(109L)
                    .setSize(270, 0)
                    .build();
            AdProvider.getInstance().loadAd( adRequest, new AdLoader.AdRenderListener() {

                @Override
                public void onAdShow() {

                }

                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onAdClose() {}

                @Override
                public void onRenderSuccess(View view) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onRenderSuccess");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        EventTracker.onEvent("openRedTaskAD");
                        adPanelContainer.setVisibility(View.VISIBLE);
                        flAdPanel.removeAllViews();
                        flAdPanel.addView(view);
                    }
                }

                @Override
                public void onAdFailed() {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onAdFailed");
                    if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                        flAdPanel.removeAllViews();
                        adPanelContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onVisibleChanged(boolean isShow) {
                    Logger.debug("TTAdHelper", "loadInsertScreenAd visible=" + isShow);
                    if ( dialog.isShowing() &&  adPanelContainer != null) {
                        adPanelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }

        return dialog;
    }

    /**
     * Three paths. In double mode with rewardMode 1, it logs watchDrawVideo and opens
     * DrawAdActivity. In double mode with any other rewardMode, it logs watchVideo and plays a
     * reward video keyed by adType, reporting to callback. Outside double mode it goes to the
     * video tab. callback is passed on only in the second path.
     */
    public static void watchVideoForReward(boolean isDouble, String adType, ResultCallback callback, int rewardMode) {
        if (isDouble) {
            if (rewardMode == 1) {
                // The double-brace HashMap is an anonymous subclass whose initializer puts the
                // single ad_type entry, the same pattern used for both tracking events.
                EventTracker.onEventWithParams("watchDrawVideo", new HashMap<String, String>() {
                    {
                        put("ad_type", adType);
                    }
                });

                DrawAdActivity.start(115, "看完视频", "最高翻50倍", "恭喜您获得海量金币", 2);
            } else {
                EventTracker.onEventWithParams("watchVideo", new HashMap<String, String>() {
                    {
                        put("ad_type", adType);
                    }
                });
                // The ad id comes from AdLoader.getAdId(adType), and adType is also passed as the
                // video's tag, so both must be a type AdLoader knows.
                AdLoader.showRewardVideo(AdLoader.getAdId(adType), adType, callback);
            }
        } else {
            // When the home activity is already current, only its tab changes. Otherwise a new
            // home activity is started with the from extra, and the current one is finished so the
            // user does not return to it with back.
            if (AppContext.getInstance().getCurrentActivity() instanceof QubaHomeActivity) {
                UserSession.switchTab("key_video_page");
            } else {
                Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), QubaHomeActivity.class);
                intent.putExtra("from", "invite_btn");
                AppContext.getInstance().getCurrentActivity().startActivity(intent);
                AppContext.getInstance().getCurrentActivity().finish();
            }
        }
    }


    /**
     * Plain informational dialog. It is cancelable, so the back key also closes it, and both the
     * OK button and the close icon only dismiss.
     */
    public static void showIncomeDescDialog() {
        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.income_desc_dialog);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog is built on the activity AppContext reports as current, not on the context
     * argument. The back key does not close it, and both the close icon and the main button route
     * through the dismiss listener to the caller.
     */
    public static void showTaskRewardDialog(Context context, TaskRewardInfo rewardInfo, DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.cg_reward_dialog);
        dialog.setCancelable(false);
        final TextView tvRewardTitle = (TextView) dialog.findViewById(R.id.tv_reward_title);
        final TextView tvRewardNum = (TextView) dialog.findViewById(R.id.tv_reward_num);
        final TextView tv_reward_unit = (TextView) dialog.findViewById(R.id.tv_reward_unit);

        tv_reward_unit.setText("coin".equalsIgnoreCase(rewardInfo.getType()) ? "金币" : "元");

        tvRewardTitle.setText(rewardInfo.getTitle());

        if ("coin".equals(rewardInfo.getType())) {
            tvRewardNum.setText("+" + rewardInfo.getAmount());
        } else {
            // getAmount is a string here. If it does not parse as a long, the exception is
            // swallowed and the number keeps whatever text the layout gave it.
            try {
                tvRewardNum.setText("+" + CurrencyFormatter.divide(Long.parseLong(rewardInfo.getAmount()), 100L, 2));
            } catch (Exception e) {

            }
        }
        final TextView tvGetBalanceBtn = (TextView) dialog.findViewById(R.id.tv_get_balance_btn);
        // An empty or null button text from the server falls back to 领取奖励.
        tvGetBalanceBtn.setText(TextUtils.isEmpty(rewardInfo.getButtonText()) ? "领取奖励" : rewardInfo.getButtonText());
        final ImageView tvQuite = (ImageView) dialog.findViewById(R.id.tv_quite);
        tvQuite.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.tv_quite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Wrapping the caller's listener lets it be null. Whichever control closed the dialog, the
        // caller is told exactly once per dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });

        dialog.show();
    }

    /**
     * Routes a graded answer to one of three dialogs. answerState 1 counts the right answer and
     * plays the right sound, then passState 1 picks the new-user reward dialog and anything else
     * picks the right-answer dialog. Any other answerState plays the error sound and opens the
     * error dialog. For example, answerState 1 with passState 0 leads to showAnswerRightDialog.
     */
    public static void showAnswerResultDialog(Context context, AnswerResult wrapper, AnswerCallback callback) {
        if (wrapper.getAnswerState() == 1) {
            UserSession.getInstance().onAnswerRight();
            MusicPlayer.getInstance().play(context, R.raw.right);

            if (wrapper.getPassState() == 1) {
                showNewUserDialog(context, wrapper, callback);
            } else {
                showAnswerRightDialog(context, wrapper, callback);
            }
        } else {
            MusicPlayer.getInstance().play(context, R.raw.error);
            showAnswerErrorDialog(context, wrapper, callback);
        }
    }

    /**
     * Wrong-answer dialog with two exits. The next button stays locked until the shared countdown
     * runs out, then moves on through onNext. The revive button is never locked and offers a
     * reward video whose outcome picks onPassed or onNext.
     */
    private static void showAnswerErrorDialog(final Context context, final AnswerResult wrapper, final AnswerCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_anwser_error_layout);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);

        final ImageView rotateView = dialog.findViewById(R.id.iv_error_bg);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        operatingAnim.setInterpolator(new LinearInterpolator());
        if (operatingAnim != null) {
            rotateView.startAnimation(operatingAnim);
        } else {
            rotateView.setAnimation(operatingAnim);
            rotateView.startAnimation(operatingAnim);
        }

        final TextView tipsView = (TextView) dialog.findViewById(R.id.next_reward_num);
        final TextView tvCountDown = (TextView) dialog.findViewById(R.id.tv_next_music);
        final TextView reviveTextView = (TextView) dialog.findViewById(R.id.ib_watch_ad);
        // getButtonInfo() must be non-null. It supplies the tips, the revive label and the text
        // shown after the countdown.
        tipsView.setText(wrapper.getButtonInfo().getTipsText());
        reviveTextView.setText(wrapper.getButtonInfo().getButtonText());
        // Resets the shared counter, so the click gate below starts locked for this dialog.
        countdownSeconds = 3;
        tvCountDown.setText(String.format("%ds", countdownSeconds));
        final CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // Trace from 3: ticks at about 0, 1, 2 and 3 seconds show 3s, 2s, 1s and 0s. At 0
                // the timer cancels and the label switches to nextText if non-empty, and the
                // counter ends at -1.
                if (countdownSeconds < 0) {
                    return;
                }
                tvCountDown.setText(String.format("%ds", countdownSeconds));
                if (countdownSeconds == 0) {
                    cancel();
                    if (!TextUtils.isEmpty(wrapper.getButtonInfo().getNextText())) {
                        tvCountDown.setText(wrapper.getButtonInfo().getNextText());
                    }
                }
                countdownSeconds--;
            }

            @Override
            public void onFinish() {
            }
        };

        countDownTimer.start();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (rotateView != null) {
                    rotateView.clearAnimation();
                }
            }
        });
        tvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate opens once the counter reaches 0, which happens right after the tick
                // that shows 1s, about two seconds in. Until then taps are ignored without closing
                // the dialog.
                if (countdownSeconds > 0) {
                    return;
                }
                dialog.dismiss();
                if (callback != null) {
                    callback.onNext();
                }
            }
        });
        // The dialog closes before the video loads, so the reward listener is the only place the
        // flow can continue. Every listener outcome except onVideoShow and onVideoClose calls
        // back.
        reviveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventTracker.onEvent("music_ad");
                // Outcomes: a load error calls onNext; a skipped video toasts and calls onNext; a
                // completed video calls onPassed. 2071 is passed as the request argument, as in
                // the double button of the right-answer dialog.
                AdLoader.loadRewardVideo(new AdLoader.AdRewardListener() {
                    @Override
                    public void onError(String msg) {
                        if (callback != null) {
                            callback.onNext();
                        }
                    }

                    @Override
                    public void onReward(boolean isReward) {
                        Logger.debug("quba", "showAnswerErrorDialog onReward");
                        if (!isReward) {
                            Toast.makeText(QubaApplication.getInstance(), "跳过视频,复活失败", Toast.LENGTH_LONG).show();
                            if (callback != null) {
                                callback.onNext();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onPassed();
                        }
                    }

                    @Override
                    public void onVideoShow() {

                    }

                    @Override
                    public void onVideoClose() {

                    }
                }, 2071);
            }
        });
        // Disabling cancel must happen before show(), so neither the back key nor an outside tap
        // can bypass the countdown gate.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Right-answer dialog. It offers an optional double-reward video when isShowDouble is set and
     * a countdown-gated continue button. Continuing either forces the double video, when
     * forceVideo is 1, or ends with onSkipped. A banner ad is requested when isShowBannerAd is
     * set.
     */
    private static void showAnswerRightDialog(final Context context, final AnswerResult wrapper, final AnswerCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_right_layout);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final ImageView rotateView = dialog.findViewById(R.id.iv_right_bg);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        operatingAnim.setInterpolator(new LinearInterpolator());
        if (operatingAnim != null) {
            rotateView.startAnimation(operatingAnim);
        } else {
            rotateView.setAnimation(operatingAnim);
            rotateView.startAnimation(operatingAnim);
        }

        final TextView tipsView = (TextView) dialog.findViewById(R.id.tv_tips);
        tipsView.setVisibility(View.GONE);
        final TextView rewardView = dialog.findViewById(R.id.tv_reward);
        final ImageView rewardIconView = dialog.findViewById(R.id.tv_right_icon);
        // The same exact "coin" check as showNewUserDialog chooses the icon and the format. For
        // example, coin 30 shows "+30 金币"; any other type shows the divided cash amount with 元.
        if ("coin".equals(wrapper.getRewardType())) {
            rewardIconView.setBackgroundResource(R.drawable.right_btn_coin);
            rewardView.setText("+" + wrapper.getRewardAmount() + " 金币");
        } else {
            rewardIconView.setBackgroundResource(R.drawable.right_btn_cash);
            rewardView.setText("+" + CurrencyFormatter.divide(wrapper.getRewardAmount(), 100L, 2) + "元");
        }
        final TextView doubleTextView = (TextView) dialog.findViewById(R.id.tv_answer_right_btn);
        doubleTextView.setText(wrapper.getButtonInfo().getButtonText());
        final TextView tvCountDown = (TextView) dialog.findViewById(R.id.tv_get_reward);
        // With the double offer visible, the continue button loses its yellow background and uses
        // the next_font_color state list. Without it, the continue button becomes the highlighted
        // yellow button with white text.
        if (wrapper.isShowDouble()) {
            tvCountDown.setBackground(null);
            doubleTextView.setVisibility(View.VISIBLE);
            tvCountDown.setTextColor(context.getResources().getColorStateList(R.color.next_font_color));
        } else {
            tvCountDown.setBackgroundResource(R.drawable.dialog_ok_btn_yellow);

            doubleTextView.setVisibility(View.GONE);
            tvCountDown.setTextColor(context.getResources().getColorStateList(R.color.white));
        }
        // Same shared counter and 3s, 2s, 1s, 0s sequence as the error dialog. At zero the label
        // becomes nextText when that is non-empty.
        countdownSeconds = 3;
        tvCountDown.setText(String.format("%ds", countdownSeconds));
        final CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownSeconds < 0) {
                    return;
                }
                tvCountDown.setText(String.format("%ds", countdownSeconds));
                if (countdownSeconds == 0) {
                    cancel();
                    if (!TextUtils.isEmpty(wrapper.getButtonInfo().getNextText())) {
                        tvCountDown.setText(wrapper.getButtonInfo().getNextText());
                    }
                }
                countdownSeconds--;
            }

            @Override
            public void onFinish() {
            }
        };

        countDownTimer.start();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (rotateView != null) {
                    rotateView.clearAnimation();
                }
            }
        });
        // The double button is not gated by the countdown. It closes the dialog, toasts that the
        // video must be watched, and loads the reward video.
        doubleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(QubaApplication.getInstance(), "看完视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
                EventTracker.onEvent("music_ad");
                AdLoader.loadRewardVideo(new AdLoader.AdRewardListener() {
                    @Override
                    public void onError(String msg) {
                        if (callback != null) {
                            callback.onNext();
                        }
                    }

                    @Override
                    public void onReward(boolean isReward) {
                        // A skipped video ends the round with onNext and reports nothing, so no
                        // double is recorded.
                        if (!isReward) {
                            Toast.makeText(QubaApplication.getInstance(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_LONG).show();
                            if (callback != null) {
                                callback.onNext();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onDoubled();
                        }

                        // reportDouble runs after onDoubled and reads the task and record ids, so
                        // getDoubleInfo() must be non-null whenever a double can be earned.
                        UserSession.getInstance().reportDouble(wrapper.getDoubleInfo().getTaskId(), wrapper.getDoubleInfo().getRecordId(), null);
                    }

                    @Override
                    public void onVideoShow() {

                    }

                    @Override
                    public void onVideoClose() {

                    }
                }, 2071);
            }
        });
        tvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the error dialog: taps are ignored until the counter has reached 0.
                if (countdownSeconds > 0) {
                    return;
                }
                dialog.dismiss();
                // forceVideo 1 turns continuing into a forced double video. Any other value skips
                // the double and calls onSkipped.
                if (wrapper.getForceVideo() == 1) {
                    watchForceDoubleVideo(wrapper, callback);
                } else {
                    if (callback != null) {
                        callback.onSkipped();
                    }
                }
            }
        });
        // The banner is requested with id 220 and size 600 by 0. Unlike the panel ads, its render
        // callback does not check isShowing(), so a late render still fills the frame.
        if (wrapper.isShowBannerAd()) {
            final FrameLayout adBannerFl = (FrameLayout) dialog.findViewById(R.id.withdraw_success_ad_banner);
            final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setAdId(220L)
                    .setSize(600, 0)
                    .build();
            AdProvider.getInstance().loadBannerAd( adRequest, new AdLoader.AdBannerListener() {
                @Override
                public void onVisibleChanged(boolean isShow) {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onRenderSuccess(View view) {
                    if (adBannerFl != null) {
                        adBannerFl.setVisibility(View.VISIBLE);
                        adBannerFl.removeAllViews();
                        adBannerFl.addView(view);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Forced double video after the right-answer dialog. A completed video calls onDoubled and
     * reports the double. A skipped video shows a toast and calls onNext. A load error calls
     * onNext.
     */
    private static void watchForceDoubleVideo(final AnswerResult wrapper, final AnswerCallback callback) {
        Toast.makeText(QubaApplication.getInstance(), "看完视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
        EventTracker.onEvent("music_ad_force");
        // Uses its own tracking event, music_ad_force, and passes 2070 where the optional double
        // button in the right-answer dialog passes 2071.
        AdLoader.loadRewardVideo(new AdLoader.AdRewardListener() {
            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onNext();
                }
            }

            @Override
            public void onReward(boolean isReward) {
                if (!isReward) {
                    Toast.makeText(QubaApplication.getInstance(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_LONG).show();
                    if (callback != null) {
                        callback.onNext();
                    }
                } else {
                    if (callback != null) {
                        callback.onDoubled();
                    }

                    UserSession.getInstance().reportDouble(wrapper.getDoubleInfo().getTaskId(), wrapper.getDoubleInfo().getRecordId(), null);
                }
            }

            @Override
            public void onVideoShow() {

            }

            @Override
            public void onVideoClose() {

            }
        }, 2070);
    }

    /**
     * content is rendered as HTML in the tips view. The fixed OK label closes the dialog before
     * invoking the callback, and the close icon only dismisses. The back key also closes it.
     */
    public static void showWithdrawDescDialog(String content, final ClickCallback callback) {
        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.withdraw_desc_dialog);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.tv_withdraw_tips)).setText(Html.fromHtml(content));
        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setText("去获取提现机会");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Used by showWithdrawDescDialog and createProtectedDialog. The latter sends its agree button,
     * its reject button and the privacy link to the same onClick, so implementations tell them
     * apart by the view passed in.
     */
    public interface ClickCallback {
        void onClick(View v);
    }

    /**
     * Shows the red-packet dialog and remembers it in the static field. The close icon tears both
     * static fields down through dismissRedPacketDialog. The first tap on open starts the frame
     * animation and calls RedPacketHelper.openRedPacket at once, without waiting for the animation
     * to end.
     */
    public static void showRedPacketDialog(Context context) {
        dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_red_packet);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears both static fields too, so the next red packet can be opened.
                        dismissRedPacketDialog();
                    }
                });

        final ImageView openImageView = (ImageView) dialog.findViewById(R.id.iv_open);
        ImageView avatarImageView = (ImageView) dialog.findViewById(R.id.iv_avatar);
        TextView tvName = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        // UserSession.userInfo must already be populated. Its avatar URL and nickname fill the
        // header, with a default drawable while the avatar loads.
        ImageLoader.load(avatarImageView, UserSession.userInfo.avatarUrl, R.drawable.avatar_default_icon);
        tvName.setText(UserSession.userInfo.nickname);
        // Frame order for the open animation, played in array order by FrameAnimator.
        final int[] ids = new int[]{
                R.drawable.icon_open_red_packet1,
                R.drawable.icon_open_red_packet2,
                R.drawable.icon_open_red_packet3,
                R.drawable.icon_open_red_packet4,
                R.drawable.icon_open_red_packet5,
                R.drawable.icon_open_red_packet6,
                R.drawable.icon_open_red_packet7,
                R.drawable.icon_open_red_packet7,
                R.drawable.icon_open_red_packet8,
                R.drawable.icon_open_red_packet9,
                R.drawable.icon_open_red_packet4,
                R.drawable.icon_open_red_packet10,
                R.drawable.icon_open_red_packet11,
        };
        openImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null animator means the packet is already opening, so the tap is ignored.
                if (frameAnimator != null) {
                    return;
                }
                frameAnimator = new FrameAnimator(openImageView, ids, 125, true);
                frameAnimator.setListener(new FrameAnimator.FrameAnimatorListener() {
                    @Override
                    public void onStart() {
                        Log.i("", "start");
                    }

                    @Override
                    public void onEnd() {
                        Log.i("", "end");
                    }

                    @Override
                    public void onRepeat() {
                        Log.i("", "repeat");
                    }

                    @Override
                    public void onStop() {
                        // When the animator is stopped, the image background is reset to the first
                        // frame so a reused view does not show a mid-animation frame.
                        openImageView.setBackgroundResource(R.drawable.icon_open_red_packet1);
                    }
                });
                frameAnimator.start();
                // The open request starts immediately alongside the animation. Nothing here closes
                // the dialog afterwards; that happens only through dismissRedPacketDialog.
                RedPacketHelper.openRedPacket(context);
            }
        });

        dialog.show();
    }

    /**
     * Can be called any number of times. Each field is checked and nulled separately, so a stopped
     * animator is cleared even if the dialog was already gone.
     */
    public static void dismissRedPacketDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (frameAnimator != null) {
            frameAnimator.stop();
            frameAnimator = null;
        }
    }

    /**
     * Returns an unshown, non-cancelable dialog explaining a permission the user has permanently
     * denied. The OK button opens the app's settings through PermissionHelper before closing. The
     * close button only dismisses.
     */
    public static Dialog createPermissionNeverAskDialog(final Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_permission_never_ask);
        dialog.setCancelable(false);
        TextView tv_permisstion_content = (TextView) dialog.findViewById(R.id.tv_permisstion_content);
        TextView btn_close = (TextView) dialog.findViewById(R.id.btn_close);
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        // A null or empty msg leaves the layout's default explanation in place.
        if (!TextUtils.isEmpty(msg)) {
            tv_permisstion_content.setText(msg);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.openSettings(context);
                dialog.dismiss();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Returns an unshown privacy dialog whose agree and reject buttons only call the callback and
     * never dismiss. The caller has to close it. It is still cancelable with the back key, since
     * only outside-touch cancel is turned off.
     */
    public static Dialog createProtectedDialog(final Context context, final ClickCallback callback) {
        Dialog privatePolicyDialog = new Dialog(context, R.style.BaseDialog);
        privatePolicyDialog.setContentView(R.layout.protected_layout_dialog);
        TextView tvDialogOk = (TextView) privatePolicyDialog.findViewById(R.id.dialog_ok);
        TextView tvDialogReject = (TextView) privatePolicyDialog.findViewById(R.id.dialog_reject);

        tvDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(v);
                }
            }
        });

        tvDialogReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(v);
                }
            }
        });

        TextView textView = ((TextView) privatePolicyDialog.findViewById(R.id.dialog_description4));
        String str = context.getString(R.string.info_protected_desc4);
        SpannableString spanInfo = new SpannableString(str);
        // The string resource must contain 《隐私政策》. Otherwise indexOf returns -1 and setSpan throws
        // on the negative start.
        int privacyStart = str.indexOf("《隐私政策》");
        Logger.debug("showProtectedDialog", str + privacyStart);
        // Tapping the privacy phrase goes to the same callback as the buttons, with the
        // description TextView as the view. The span is drawn in color_protocol without an
        // underline.
        spanInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.debug("quba", "close openPop");
                if (callback != null) {
                    callback.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_protocol));
                ds.setUnderlineText(false);

            }
        }, privacyStart, privacyStart + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same rule applies here: 《用户协议》 must appear in the string. Unlike the privacy link,
        // this span opens the agreement page in X5WebviewActivity itself.
        int agreementStart = str.indexOf("《用户协议》");
        spanInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.debug("quba", "close openPop");
                X5WebviewActivity.start(context, AppConfig.USER_AGREEMENT_URL);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_protocol));
                ds.setUnderlineText(false);

            }
        }, agreementStart, agreementStart + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        textView.setText(spanInfo);

        privatePolicyDialog.setCanceledOnTouchOutside(false);
        return privatePolicyDialog;
    }

    /**
     * Full-screen guide dialog. MATCH_PARENT on both axes makes the window cover the whole screen,
     * the back key and outside taps are disabled, and its only button dismisses. The caller's
     * listener, which may be null, is attached directly.
     */
    public static void showGuideWithdrawDialog(Context context, DialogInterface.OnDismissListener listener) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_guide_withdraw);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.tv_start_guess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    /**
     * Login prompt. The open button starts AppWXLoginActivity before dismissing, while the close
     * icon and the decline text only dismiss.
     */
    public static void showLoginGuideDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.user_login_guid);
        dialog.setCancelable(false);
        View tvRedOpen = (View) dialog.findViewById(R.id.tv_red_open);
        TextView tvUnLogin = (TextView) dialog.findViewById(R.id.tv_un_login);
        View ivClose = (View) dialog.findViewById(R.id.iv_close);
        tvRedOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppWXLoginActivity.start(context);
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvUnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The toast is created on the application context but inflated with the current activity's
     * inflater. For type "cash", cashAmount must parse as an int or Integer.parseInt throws before
     * the toast appears, and reward is ignored. Any other type shows reward in 金币.
     */
    public static void showAdRewardToast(final int reward, final String cashAmount, String type, String desc) {
        final Toast toast = new Toast(QubaApplication.getInstance());
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getCurrentActivity());
        View layout = inflater.inflate(R.layout.ad_reward_toast, null);
        TextView rewardDesc = (TextView) layout.findViewById(R.id.tv_reward_desc);
        TextView rewardCoin = (TextView) layout.findViewById(R.id.tv_reward_coin);
        rewardDesc.setText(desc);
        if ("cash".equals(type)) {
            rewardCoin.setText("+" + CurrencyFormatter.divide(Integer.parseInt(cashAmount), 100L, 2) + "元");
        } else {
            rewardCoin.setText("+" + reward + "金币");
        }
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * money is shown exactly as passed, with no formatting, in a short centered toast.
     */
    public static void showWithdrawToast(String money) {
        final Toast toast = new Toast(QubaApplication.getInstance());
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getCurrentActivity());
        View layout = inflater.inflate(R.layout.withdraw_toast, null);
        TextView rewardDesc = (TextView) layout.findViewById(R.id.tv_reward_desc);
        rewardDesc.setText(money);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Game level-pass dialog. The get button is locked by the shared countdown, then on tap plays
     * the coin sound, dismisses, and either sends a cash winner to the red-packet tab or, for a
     * coin reward with forceVedioAd, plays reward video 1066. A panel ad with id 119 is requested
     * at once.
     */
    public static void showGamePassDialog(final Context context, final GamePassInfo passInfo, GameCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_game_pass_layout);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final ImageView rotateView = dialog.findViewById(R.id.iv_right_bg);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        operatingAnim.setInterpolator(new LinearInterpolator());
        if (operatingAnim != null) {
            rotateView.startAnimation(operatingAnim);
        } else {
            rotateView.setAnimation(operatingAnim);
            rotateView.startAnimation(operatingAnim);
        }

        final TextView tipsView = dialog.findViewById(R.id.tv_tips);
        tipsView.setVisibility(View.GONE);
        final TextView rewardView = dialog.findViewById(R.id.tv_reward);
        final TextView tvContinueBtn = dialog.findViewById(R.id.tv_continue_btn);
        tvContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A coin reward with coin 0 or less, or any type other than "coin" and "cash", matches
        // neither branch. The reward text and the continue button then keep the layout's defaults.
        if ("coin".equals(passInfo.rewardType) && passInfo.coin > 0) {
            rewardView.setText("+" + passInfo.coin + " 金币");
            tvContinueBtn.setVisibility(View.GONE);
        } else if ("cash".equals(passInfo.rewardType)) {
            rewardView.setText("+" + CurrencyFormatter.divide(passInfo.cash, 100L, 2) + " 元");
            tvContinueBtn.setVisibility(View.VISIBLE);
        }

        // Same shared-counter gate as the answer dialogs. At zero the label becomes btnDesc, or
        // 领取奖励 when btnDesc is empty.
        final TextView tvCountDown = dialog.findViewById(R.id.tv_get_btn);
        countdownSeconds = 3;
        tvCountDown.setText(String.format("%ds", countdownSeconds));
        final CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownSeconds < 0) {
                    return;
                }
                tvCountDown.setText(String.format("%ds", countdownSeconds));
                if (countdownSeconds == 0) {
                    cancel();
                    Logger.debug("btnDesc", "entity.btnDesc=" + passInfo.btnDesc);
                    tvCountDown.setText(TextUtils.isEmpty(passInfo.btnDesc) ? "领取奖励" : passInfo.btnDesc);
                }
                countdownSeconds--;
            }

            @Override
            public void onFinish() {
            }
        };

        countDownTimer.start();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (rotateView != null) {
                    rotateView.clearAnimation();
                }
            }
        });
        tvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdownSeconds > 0) {
                    return;
                }
                MusicPlayer.getInstance().play(context, R.raw.coin_rounnd);
                dialog.dismiss();
                // Cash winners go to the red-packet tab: the current home activity switches tab,
                // while any other activity starts home with the game_pass_task extra and finishes
                // itself.
                if ("cash".equals(passInfo.rewardType)) {
                    if (AppContext.getInstance().getCurrentActivity() instanceof QubaHomeActivity) {
                        UserSession.switchTab("key_red_packet");
                    } else {
                        Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), QubaHomeActivity.class);
                        intent.putExtra("from", "game_pass_task");
                        AppContext.getInstance().getCurrentActivity().startActivity(intent);
                        AppContext.getInstance().getCurrentActivity().finish();
                    }
                } else {
                    // A coin reward without forceVedioAd just closes the dialog. With it, the
                    // optional tips toast precedes the video, which is shown with no result
                    // callback.
                    if (passInfo.forceVedioAd) {
                        if (!TextUtils.isEmpty(passInfo.tips)) {
                            Toast.makeText(QubaApplication.getInstance(), passInfo.tips, Toast.LENGTH_LONG).show();
                        }
                        EventTracker.onEvent("game_pass_task");
                        AdLoader.showRewardVideo(1066, "game_pass_task", null);
                    }
                }
            }
        });

        final FrameLayout flAdPanel = (FrameLayout) dialog.findViewById(R.id.ad_panel);
        final FrameLayout adPanelContainer = (FrameLayout) dialog.findViewById(R.id.ad_panel_container);

        final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setAdId(119L)
                .setSize( 270, 0)
                .build();
        AdProvider.getInstance().loadAd( adRequest, new AdLoader.AdRenderListener() {

            @Override
            public void onAdShow() {

            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onAdClose() {}

            @Override
            public void onRenderSuccess(View view) {
                Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onShow");
                if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                    EventTracker.onEvent("openRedTaskAD");
                    // Unlike the reward dialogs, this render callback also makes the panel itself
                    // visible, because this method never sets the panel's visibility up front.
                    flAdPanel.setVisibility(View.VISIBLE);
                    adPanelContainer.setVisibility(View.VISIBLE);
                    flAdPanel.removeAllViews();
                    flAdPanel.addView(view);
                }
            }

            @Override
            public void onAdFailed() {
                Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onAdFailed");
                if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                    flAdPanel.removeAllViews();
                    adPanelContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVisibleChanged(boolean isShow) {
                Logger.debug("TTAdHelper", "loadInsertScreenAd visible=" + isShow);
                if ( dialog.isShowing() &&  adPanelContainer != null) {
                    adPanelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        });

        dialog.show();
    }

    /**
     * Coin-only variant of showAdRewardToast, using the same layout with a "+N金币" line.
     */
    public static void showCoinRewardToast(int reward, String desc) {
        final Toast toast = new Toast(QubaApplication.getInstance());
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getCurrentActivity());
        View layout = inflater.inflate(R.layout.ad_reward_toast, null);
        TextView rewardDesc = (TextView) layout.findViewById(R.id.tv_reward_desc);
        TextView rewardCoin = (TextView) layout.findViewById(R.id.tv_reward_coin);
        rewardDesc.setText(desc);
        rewardCoin.setText("+" + reward + "金币");
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same as createRedOpenDialogWithListener with no listener. With rewardMode 3 and isVideo
     * false its button then only closes the dialog.
     */
    public static Dialog createRedOpenDialog(String info, int reward, String btnDesc, int videoAdId, boolean isDouble, boolean isVideo, int rewardMode, int admode) {
        return createRedOpenDialogWithListener(info, reward, btnDesc, videoAdId, isDouble, isVideo, rewardMode, admode, null);
    }

    /**
     * Returns an unshown red-packet dialog. reward above 0 shows the coin block, otherwise a box
     * image. isVideo starts the button animation and turns the button into a video: a draw ad for
     * admode 1, otherwise a reward video with the listener in rewardMode 3. Without video,
     * rewardMode 3 calls listener.onContinue and other modes open the video tab. isDouble adds a
     * panel ad, and the openRedpacket event is logged at build time.
     */
    public static Dialog createRedOpenDialogWithListener(String info, int reward, String btnDesc, int videoAdId, boolean isDouble, boolean isVideo, int rewardMode, int admode, final AdLoader.AdVideoListener listener) {

        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        // 设置无障碍属性
        View dialogView = View.inflate(AppContext.getInstance().getCurrentActivity(), R.layout.red_open_with_ad_dialog, null);
        dialogView.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            }
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return true;
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        final TextView tvRewardTitle = (TextView) dialog.findViewById(R.id.tv_reward_title);
        final TextView tvRewardNum = (TextView) dialog.findViewById(R.id.tv_reward_num);
        final TextView tvGetBalanceBtn = (TextView) dialog.findViewById(R.id.tv_get_balance_btn);
        final LinearLayout tvGetBalanceBtnWrapper = (LinearLayout) dialog.findViewById(R.id.get_balance_container);
        final android.widget.RelativeLayout layCoinReward = (RelativeLayout)dialog.findViewById(R.id.rl_coin_reward);

        final ImageView tvBoxView = (ImageView)dialog.findViewById(R.id.iv_box_reward);
        final ImageView tvQuite = (ImageView) dialog.findViewById(R.id.tv_quite);
        final TextView tvTime = (TextView) dialog.findViewById(R.id.tv_time);
        final ImageView videoIconView = (ImageView)dialog.findViewById(R.id.watch_video_icon);

        final android.widget.FrameLayout flAdPanel = (android.widget.FrameLayout) dialog.findViewById(R.id.ad_panel);

        final android.widget.FrameLayout adPanelContainer =(android.widget.FrameLayout) dialog.findViewById(R.id.ad_panel_container);
        final TextView openRedPacket =  (TextView)dialog.findViewById(R.id.tv_immediately_open);

        // Only the panel's visibility depends on isDouble. The ad request further down is also
        // made only when isDouble is true.
        flAdPanel.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        // The video icon is hidden only for the non-video continue case of rewardMode 3. Every
        // other combination keeps the layout's icon.
        if (!isVideo && rewardMode == 3) {
            videoIconView.setVisibility(View.GONE);
        }
        tvRewardNum.setText("+" + reward);
        tvRewardTitle.setText(info);

        tvGetBalanceBtn.setText(btnDesc);
        // reward 0 or below switches to the box image. For example, reward 0 hides the "+0" coin
        // block and shows the box.
        if (reward > 0) {
            tvBoxView.setVisibility(View.GONE);
            layCoinReward.setVisibility(View.VISIBLE);
        } else {
            tvBoxView.setVisibility(View.VISIBLE);
            layCoinReward.setVisibility(View.GONE);
        }

        // Opens the packet the same way as the main button.
        openRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGetBalanceBtnWrapper.performClick();
            }
        });

        // The pulsing animation marks the button as a video button and is stopped by the dismiss
        // listener through AnimUtils.stopButtonAnim.
        if (isVideo) {
            AnimUtils.startButtonAnim(tvGetBalanceBtnWrapper);
        }
        tvTime.setVisibility(View.VISIBLE);
        tvQuite.setVisibility(View.GONE);
        tvTime.setText(String.format("%d秒", 3));

        // Resets the shared counter. In this dialog the countdown only reveals the close icon
        // after 0秒; no click here is gated on it.
        countdownSeconds = 3;
        EventTracker.onEvent("openRedpacket");
        final android.os.CountDownTimer countDownTimer = new android.os.CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                try {
                    Logger.debug("reward_info", "onTick=" + countdownSeconds);
                    if (countdownSeconds < 0) {
                        return;
                    }
                    tvTime.setText(String.format("%d秒", countdownSeconds));
                    if (countdownSeconds == 0) {
                        cancel();
                        tvTime.setVisibility(View.GONE);
                        tvQuite.setVisibility(View.VISIBLE);
                    }
                    countdownSeconds--;
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.debug("reward_info", "onDismiss");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                AnimUtils.stopButtonAnim();
            }
        });
        // Dismisses first, so the countdown and animation stop before any activity or video is
        // launched from the click.
        tvGetBalanceBtnWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isVideo) {
                    // admode 1 opens the draw-ad activity with videoAdId as its first argument.
                    // Other modes play a reward video keyed by videoAdId.
                    if (admode == 1) {

                        DrawAdActivity.start(videoAdId, "看完视频", "最高翻50倍", "恭喜您获得海量金币", 1);
                    } else {
                        // rewardMode 3 passes the caller's listener into the video with the
                        // lucky_wheel_ad_video tag. Other modes play under redpacket_ad_video with
                        // no listener, so the caller hears nothing about that video.
                        if(rewardMode==3){
                            AdLoader.showRewardVideoWithListener(videoAdId, "lucky_wheel_ad_video", null, listener);
                        }else{
                            AdLoader.showRewardVideo(videoAdId, "redpacket_ad_video", null);
                        }

                    }
                } else {
                    if(rewardMode==3){
                        // The wrapper createRedOpenDialog passes no listener; then this only closes.
                        if (listener != null) listener.onContinue();
                    }else{
                        // Same navigation as watchVideoForReward outside double mode: switch to
                        // the video tab, or start home with the invite_btn extra and finish the
                        // current activity.
                        if (AppContext.getInstance().getCurrentActivity() instanceof QubaHomeActivity) {
                            UserSession.switchTab("key_video_page");
                        } else {
                            Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), QubaHomeActivity.class);
                            intent.putExtra("from", "invite_btn");
                            AppContext.getInstance().getCurrentActivity().startActivity(intent);
                            AppContext.getInstance().getCurrentActivity().finish();
                        }
                    }

                }
            }
        });

        tvQuite.setOnTouchListener(new TouchFeedback.PressListener());
        tvQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // rewardMode 1 uses ad id 109 and is the only branch here that clears the panel on
        // onAdClose. Other modes pick the id below and leave onAdClose empty.
        if (isDouble) {
            if (rewardMode == 1) {
                final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                        .setAdId(109L)
                        .setSize( 270, 0)
                        .build();
                AdProvider.getInstance().loadAd( adRequest, new AdLoader.AdRenderListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onShow");
                        if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                            EventTracker.onEvent("openRedTaskAD");
                            adPanelContainer.setVisibility(View.VISIBLE);
                            flAdPanel.removeAllViews();
                            flAdPanel.addView(view);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onAdFailed");
                        if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                            flAdPanel.removeAllViews();
                            adPanelContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (flAdPanel != null && adPanelContainer != null) {
                            flAdPanel.removeAllViews();
                            adPanelContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onVisibleChanged(boolean isShow) {
                        Logger.debug("TTAdHelper", "loadInsertScreenAd visible=" + isShow);
                        if ( dialog.isShowing() &&  adPanelContainer != null) {
                            adPanelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            } else {
                // Ad id 109 is the default, with 119 for rewardMode 3. For example, rewardMode 2
                // requests 109 and rewardMode 3 requests 119.
                int adId = 109;
                if (rewardMode == 3) {
                    adId = 119;
                }
                final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                        .setAdId(adId)
                        .setSize( 270, 0)
                        .build();
                AdProvider.getInstance().loadAd( adRequest, new AdLoader.AdRenderListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onAdClose() {}

                    @Override
                    public void onRenderSuccess(View view) {
                        Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onShow");
                        if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                            EventTracker.onEvent("openRedTaskAD");
                            adPanelContainer.setVisibility(View.VISIBLE);
                            flAdPanel.removeAllViews();
                            flAdPanel.addView(view);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        Logger.debug("TTAdHelper", "loadInsertScreenAd " + "onAdFailed");
                        if (dialog.isShowing() && flAdPanel != null && adPanelContainer != null) {
                            flAdPanel.removeAllViews();
                            adPanelContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onVisibleChanged(boolean isShow) {
                        Logger.debug("TTAdHelper", "loadInsertScreenAd visible=" + isShow);
                        if ( dialog.isShowing() &&  adPanelContainer != null) {
                            adPanelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        }

        return dialog;
    }

    /**
     * Returns an unshown exit-confirmation dialog for the draw-ad screen. Building it logs
     * showDrawExitDialog even if it is never shown. Staying only dismisses, while quitting logs
     * drawExitDialog and finishes the current activity.
     */
    public static Dialog createDrawExitDialog(int doubleAmount, int modeType) {
        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.draw_exit_dialog);
        dialog.setCancelable(false);
        TextView tvRewardInfo = (TextView) dialog.findViewById(R.id.tv_reward_info);
        // modeType 0 and 1 choose between two string resources, each formatted with doubleAmount.
        // Any other modeType leaves the layout's text.
        if (modeType == 0) {
            tvRewardInfo.setText(QubaApplication.getInstance().getResources().getString(R.string.draw_ad_dialog_tips, "" + doubleAmount));
        } else if (modeType == 1) {
            tvRewardInfo.setText(QubaApplication.getInstance().getResources().getString(R.string.draw_ad_dialog_tips_draw_ad, "" + doubleAmount));
        }
        TextView tvGetBalanceBtn = (TextView) dialog.findViewById(R.id.tv_get_balance_btn);
        TextView tvQuitApp = (TextView) dialog.findViewById(R.id.tv_cancel_btn);
        EventTracker.onEvent("showDrawExitDialog");
        tvGetBalanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tvQuitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventTracker.onEvent("drawExitDialog");
                AppContext.getInstance().getCurrentActivity().finish();
            }
        });
        return dialog;
    }

    /**
     * Returns an unshown, cancelable quit prompt. The reward button closes the dialog and either
     * plays reward video adId or opens the video tab. The quit button closes the dialog, logs the
     * close event and then invokes the caller's listener, which may be null.
     */
    public static Dialog createQuitAppDialog(final String info, final int adId, final String btnDesc, final boolean isVideo, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.quit_app_with_ad_dialog);
        dialog.setCancelable(true);

        TextView tvRewardInfo = (TextView) dialog.findViewById(R.id.tv_reward_info);
        TextView tvGetBalanceBtn = (TextView) dialog.findViewById(R.id.tv_get_balance_btn);
        TextView tvQuitApp = (TextView) dialog.findViewById(R.id.tv_quit_app);
        tvGetBalanceBtn.setText(btnDesc);
        tvRewardInfo.setText(info);
        tvGetBalanceBtn.setOnTouchListener(new TouchFeedback.PressListener());
        tvGetBalanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With isVideo the video is played with no result callback. Without it, navigation
                // matches watchVideoForReward's non-double path.
                if (isVideo) {
                    EventTracker.onEvent("back_ad_video");
                    AdLoader.showRewardVideo(adId, "back_ad_video", null);
                } else {
                    if (AppContext.getInstance().getCurrentActivity() instanceof QubaHomeActivity) {
                        UserSession.switchTab("key_video_page");
                    } else {
                        Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), QubaHomeActivity.class);
                        intent.putExtra("from", "invite_btn");
                        AppContext.getInstance().getCurrentActivity().startActivity(intent);
                        AppContext.getInstance().getCurrentActivity().finish();
                    }
                }

            }
        });

        tvQuitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventTracker.onEvent("get_balance_quit_app_with_ad_dialog__close");
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });


        return dialog;
    }

    /**
     * Informational rules dialog. It is cancelable, and both the OK button and the close icon only
     * dismiss.
     */
    public static void showAnswerRuleDialog() {
        final Dialog dialog = new Dialog(AppContext.getInstance().getCurrentActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.anwser_rule_dialog);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the user to rate the app, at most until they tap the rate button once. When
     * ScoreMarketHelper reports a rating already given, it returns without showing anything and
     * listener never runs, so callers chaining work on dismissal must handle that case.
     */
    public static void showScoreMarketDialog(Context context,DialogInterface.OnDismissListener listener) {

        if(ScoreMarketHelper.isScored()){
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_score_market);
        dialog.setCancelable(false);
        ImageView imageView = (ImageView)dialog.findViewById(R.id.img_close);
        TextView textView = (TextView)dialog.findViewById(R.id.tv_go_to_score);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent("click_goto_score");
                // The mark is stored before the market is opened, so the prompt stays suppressed
                // even if opening the market fails.
                ScoreMarketHelper.markScored();
                ScoreMarketHelper.openMarket();
                dialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A null listener leaves no dismiss listener at all, so no callback is expected.
        if(listener!=null){
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    /**
     * Guide to the task tab, suppressed by the same ScoreMarketHelper.isScored() check as the
     * rating prompt. When suppressed, the listener is never called.
     */
    public static void showGuideTaskDialog(Context context, DialogInterface.OnDismissListener listener) {

        if(ScoreMarketHelper.isScored()){
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_guide_task);
        dialog.setCancelable(false);
        ImageView imageView = (ImageView)dialog.findViewById(R.id.img_close);
        TextView textView = (TextView)dialog.findViewById(R.id.tv_go_to_task);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab is switched, a fresh home activity is started and the current one is
                // finished, all before this dialog is dismissed.
                UserSession.switchTab("key_red_packet");
                Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), QubaHomeActivity.class);
                AppContext.getInstance().getCurrentActivity().startActivity(intent);
                AppContext.getInstance().getCurrentActivity().finish();
                dialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if(listener!=null){
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    /**
     * Unlike the create* methods, this one shows the dialog before returning it. The back key
     * still cancels it, since only outside touches are blocked. The close icon appears after the
     * shared countdown, and the get button closes and then calls listener.
     */
    public static Dialog showGameRewardDialog(Context context,final String tips, final String content, final String buttonDesc, DialogInterface.OnDismissListener onDismissListener, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.game_reward_dialog);
        final TextView tipsView = (TextView) dialog.findViewById(R.id.tips1);
        final TextView contentView = (TextView) dialog.findViewById(R.id.reward_content);
        final TextView tvTime = (TextView) dialog.findViewById(R.id.tv_time);
        final ImageView tvQuite = (ImageView) dialog.findViewById(R.id.tv_quite);
        final TextView tvGetBalanceBtn = (TextView) dialog.findViewById(R.id.tv_get_balance_btn);
        tipsView.setText(tips);
        contentView.setText(content);
        tvGetBalanceBtn.setText(buttonDesc);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(onDismissListener);

        tvTime.setVisibility(View.VISIBLE);
        tvQuite.setVisibility(View.GONE);
        tvTime.setText(String.format("%ds", 3));

        // Resets the shared counter. Here it drives only the 3s, 2s, 1s, 0s label and the
        // close-icon reveal; no click checks it.
        countdownSeconds = 3;

        final android.os.CountDownTimer countDownTimer = new android.os.CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                try {
                    Logger.debug("reward_info", "onTick=" + countdownSeconds);
                    if (countdownSeconds < 0) {
                        return;
                    }
                    tvTime.setText(String.format("%ds", countdownSeconds));
                    if (countdownSeconds == 0) {
                        cancel();
                        tvTime.setVisibility(View.GONE);
                        tvQuite.setVisibility(View.VISIBLE);
                    }
                    countdownSeconds--;
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
        // Replaces the listener set a few lines up. The caller's listener still runs through this
        // wrapper, before the timer is cancelled, so it fires exactly once per dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        final View llGetBalanceBtn = dialog.findViewById(R.id.get_balance_container);
        llGetBalanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        tvQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Answer submission failed (network or server message). Shows msg as its heading in place of
     * the wrong answer's; the button closes the dialog and moves on through callback.onNext.
     */
    public static void showAnswerFailDialog(Context context, String msg, final AnswerCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_anwser_error_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_error_title)).setText(msg);
        // Reusing the wrong-answer layout, the revive button is hidden and no countdown or
        // rotation runs, so the next button works at once.
        dialog.findViewById(R.id.ib_watch_ad).setVisibility(View.GONE);
        TextView tvNext = (TextView) dialog.findViewById(R.id.tv_next_music);
        tvNext.setText("下一首");
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onNext();
                }
            }
        });
        dialog.show();
    }

    /**
     * Short message toast on the application context, for callers that hold no context.
     */
    public static void show(String msg) {
        Toast.makeText(QubaApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showAnswerVideoDialog(Context context,String video, AnswerCallback callback) {
        // Intentionally does nothing.
    }


    /**
     * The answer dialogs end the round through exactly one of these calls: onPassed after a
     * completed revive video, onSkipped when continuing without a double, onDoubled after a
     * completed double video, and onNext for errors, skipped videos, the next button and new-user
     * dismissal.
     */
    public interface AnswerCallback {
        void onPassed();

        void onSkipped();

        void onDoubled();

        void onNext();
    }


    /**
     * Declares no methods, so the instance showGamePassDialog receives has nothing it can call.
     */
    public interface GameCallback {

    }
}
