/*
 * Lets the user submit the invite code of the person who invited them. The trimmed text is sent to
 * the server, and the JSON reply decides the outcome. A code of 1 toasts the reply's data and
 * closes the screen. Any other code toasts the reply's message and keeps the screen open so the
 * user can retry.
 */
package com.app.quba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;

import net.imoran.tv.common.lib.utils.ToastUtils;

import org.json.JSONObject;

/** The master code task: the user enters the invite code of the one who invited them; the server binds it. */
public class RedPacketCommandActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketCommandActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_command);
        final EditText codeView = findViewById(R.id.et_master_code);
        // The field's text is read at click time, so each tap sends what is typed then; an empty
        // field is still sent, as an empty string.
        findViewById(R.id.btn_master_code).setOnClickListener(v ->
                ApiClient.getInstance().getService().bindMasterCode(codeView.getText().toString().trim()).enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A missing "code" reads as 0, which counts as a failure, so the
                            // server's "message" is shown.
                            boolean ok = json.optInt("code") == 1;
                            ToastUtils.show(RedPacketCommandActivity.this, json.optString(ok ? "data" : "message"));
                            if (ok) {
                                finish();
                            }
                        } catch (Exception e) {
                            // Reached when the reply is not valid JSON; a fixed toast is shown and
                            // the screen stays open.
                            ToastUtils.show(RedPacketCommandActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(RedPacketCommandActivity.this, "网络异常");
                    }
                }));
    }
}
