/*
 * Drives the daily check-in row: bind fills a SignView from a RedTaskItem and attaches a click
 * handler. A click on a row whose status is 0 posts the sign-in request, and on success a reward
 * dialog appears whose dismissal broadcasts "refresh_redtask" inside the app. A click on a row
 * already signed plays a reward video only when adWard is 0 and canWatchTV is true, and does
 * nothing otherwise.
 */
package com.app.quba.mainhome.redtask.adapter1;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.ad.AdLoader;
import com.app.quba.listener.OnDialogClickListener;
import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.net.ApiClient;
import com.app.quba.net.ResponseCallback;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.Logger;
import com.app.quba.view.SignView;
import com.google.gson.reflect.TypeToken;

public class SignViewHolder extends RecyclerView.ViewHolder {
    public SignViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(RedTaskItem item) {
        // Only a SignView item view gets data and the listener; any other view is left as it is.
        if (itemView instanceof SignView) {
            ((SignView) itemView).setData(item);
            ((SignView) itemView).setListener(new OnDialogClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        //status 0: not signed in yet
                        int status = item.status;
                        // Clicks are ignored unless the reward list holds exactly seven entries; a
                        // missing list, or one of six or eight entries, ends here before any
                        // request or video.
                        if ((item.rewardList == null) || (item.rewardList.size() != 7)) {
                            return;
                        }

                        if (status == 0) {
                            requestSign();
                        } else {
                            if ((item.adWard == 0) && (item.canWatchTV)) {
                                showSignAd(item);
                            } else {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception inside the click is caught and only logged, so a bad item
                        // does not crash the tap.
                        Logger.debug("SignViewHolder", "sign click error:" + e.getMessage());
                    }
                }
            });

        }
    }

    private void requestSign() {
        EventTracker.onEvent("sign");
        // On success the server's SignInfo supplies the dialog's next-reward text, title, flash
        // text, button text, video permission and ad types.
        ResponseCallback<SignInfo> callback = new ResponseCallback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                DialogHelper.createAdRewardDialog(0, signInfo.nextRewardInfo, signInfo.rewardTitle, signInfo.rewardFlash, signInfo.buttonDesc, "signed_ad_video", null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Sent through LocalBroadcastManager, so only receivers inside this app
                        // get it, and only once the dialog has been dismissed, however it was
                        // closed.
                        Intent intent = new Intent("refresh_redtask");
                        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(intent);
                    }

                }, signInfo.canWatchTV, signInfo.adType, signInfo.videoAdType).show();
            }

            @Override
            public void onFailure(int code, String message) {

            }
        };
        // The type token tells the callback to read the body as a ResponseWrapper around SignInfo;
        // it is set before the call is enqueued so it is in place when the response arrives.
        callback.setTypeToken(new TypeToken<ResponseCallback.ResponseWrapper<SignInfo>>() {
        });
        ApiClient.getInstance().getService().signIn().enqueue(callback);
    }

    private void showSignAd(RedTaskItem item) {
        // Logs the watch-video event, then shows the reward video under the "signed_ad_video" tag,
        // the same tag the sign-in dialog passes.
        EventTracker.onEvent("signWatchVideo");
        AdLoader.showRewardVideo(104, "signed_ad_video", null);
    }

}
