/*
 * Sends the open-red-packet request and handles its answer on the main thread. The red-packet
 * dialog is closed first on every outcome. After that the user sees the server's message, a reward
 * toast with the cash amount and its description, or a fixed error message. On success UserSession
 * is also asked to refresh the user.
 */
package com.app.quba.mainhome.task;

import android.content.Context;

import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.UserSession;

import org.json.JSONObject;

/**
 * Opens the cash red packet of DialogHelper's red-packet dialog: the server credits it, the
 * dialog closes and the amount is shown.
 */
public class RedPacketHelper {

    public static void openRedPacket(Context context) {
        ApiClient.getInstance().getService().openRedPacket().enqueue(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Closing comes before the body is read, so the dialog is gone even when the body
                // cannot be parsed.
                DialogHelper.dismissRedPacketDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // Any code other than 1 is a refusal, so its message is shown and no reward
                    // toast follows.
                    if (json.optInt("code") != 1) {
                        DialogHelper.show(json.optString("message"));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    DialogHelper.showAdRewardToast(0, data.optString("cash"), "cash", data.optString("desc"));
                    UserSession.getInstance().refreshUser();
                } catch (Exception e) {
                    // Reached when the body is not JSON, or when a code-1 answer has no data
                    // object, because optString on a null data throws.
                    DialogHelper.show("数据异常");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                DialogHelper.dismissRedPacketDialog();
                DialogHelper.show("网络异常");
            }
        });
    }
}
