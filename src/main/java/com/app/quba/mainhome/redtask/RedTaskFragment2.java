/*
 * Shows the red-packet task list plus a floating box window, both fed from one server response.
 * Loads start when the page becomes visible or a local "refresh_redtask" broadcast arrives. Each
 * success replaces the list, parses the window config again, binds it to the shared
 * FloatWindowManager and sets the window's click handler. Tapping the window asks the server to
 * open the box only when the config's countdown is zero and no open request is already running; a
 * successful open reloads everything. Hiding the page hides the window, and destroying the view
 * unregisters the receiver and makes three teardown calls on the window manager.
 */
package com.app.quba.mainhome.redtask;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.mainhome.redtask.model.RedTaskConfig;
import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.mainhome.redtask.task2.RedTaskAdapter2;
import com.app.quba.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.imoran.tv.common.lib.a.e;

import org.json.JSONObject;

/**
 * 红包任务页面，带悬浮窗口
 */
public class RedTaskFragment2 extends FloatWindowFragment {

    private RecyclerView recyclerView;
    private RedTaskAdapter2 adapter;
    private RedTaskConfig taskConfig;
    /**
     * True from the moment an open-box request is sent until its callback runs, whether it
     * succeeds, throws or fails. Taps in between are ignored, so only one open request runs at a
     * time.
     */
    private AtomicBoolean boxOpening = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setImmersionBarEnabled(false);

        rootView = inflater.inflate(R.layout.fragment_red_task, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new RedTaskAdapter2(getContext());
        recyclerView.setAdapter(adapter);

        // Uses the same weak-reference receiver as RedTaskFragment and is unregistered in
        // onDestroyView.
        refreshReceiver = new RefreshReceiver(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("refresh_redtask"));


        return rootView;
    }

    @Override
    public boolean shouldLoadLazily() {
        return false;
    }

    /**
     * One response feeds both the task list and the float window config. The window is bound and
     * its click listener set again on every successful load; it is shown only while this page is
     * in view.
     */
    private void loadTasks() {
        ApiClient.getInstance().getService().getRedTasksV2().enqueue(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("RedTaskFragment", "result=" + result);
                List<RedTaskItem> items = RedTaskItem.parseList(result);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                // The field is overwritten on every success, even with null. The listener set
                // below reads this field at tap time, so it always checks the newest config.
                taskConfig = RedTaskConfig.parse(result);
                if (taskConfig != null) {
                    // Attaching happens only when floatWindowEnabled; binding runs either way.
                    if (floatWindowEnabled) {
                        FloatWindowManager.getInstance().attach(QubaApplication.getInstance(), getActivity());
                    }

                    FloatWindowManager.getInstance().bindConfig(getActivity(), taskConfig);
                    // pageVisible is read when the response arrives, so a reply that lands after
                    // the page was hidden binds the window but does not show it.
                    if (pageVisible) {
                        FloatWindowManager.getInstance().show();
                    }

                    FloatWindowManager.getInstance().setOnFloatClickListener(new FloatWindowManager.FloatWindowListener() {
                        @Override
                        public void onFloatWindowClick(View v) {
                            // A tap does nothing unless the current config exists and its
                            // countdown is exactly 0; for example, a countdown of 30 returns here
                            // before the other checks run.
                            if (taskConfig == null || taskConfig.countdown != 0) {
                                return;
                            }
                            if (e.a()) {
                                return;
                            }
                            if (boxOpening.get()) {
                                return;
                            }

                            // Set before enqueue so that a second tap during the request stops at
                            // the check above.
                            boxOpening.set(true);

                            ApiClient.getInstance().getService().openBoxReward().enqueue(new ApiCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        // Cleared before any parsing, so every success reply frees
                                        // the flag whatever its code.
                                        boxOpening.set(false);
                                        Logger.log("RedTaskFragment", "openBoxReward result=" + result);
                                        JSONObject obj = new JSONObject(result);
                                        int code = obj.optInt("code");
                                        // Only code 1 counts as opened. In that case the list and
                                        // config are fetched again so the new countdown takes
                                        // effect. Any other code only frees the flag.
                                        if (code == 1) {
                                            loadTasks();

                                            JSONObject data = obj.optJSONObject("data");
                                            String buttonDesc = data.optString("button_desc");
                                            String rewardInfo = data.optString("reward_info");
                                            boolean showInsertAd = data.optBoolean("showInsertAd", false);
                                        }
                                    } catch (Exception e) {
                                        // A reply that is not valid JSON, or that has code 1 but
                                        // no data object, ends up here, and the flag is cleared
                                        // again.
                                        boxOpening.set(false);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    boxOpening.set(false);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Showing the page reloads, which can show the window again. Hiding only hides the window
        // and keeps taskConfig as loaded.
        if (isVisible) {
            loadTasks();
        } else {
            FloatWindowManager.getInstance().hideFloatWindow(getActivity());
        }
    }

    private RefreshReceiver refreshReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered first, so broadcasts stop starting loads before the three
        // window calls run on the shared manager in this order.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        FloatWindowManager.getInstance().release();
        FloatWindowManager.getInstance().hideFloatWindow(getActivity());
        FloatWindowManager.getInstance().remove(getActivity());
    }

    @Override
    protected String getPageName() {
        return "p_quba_tab_task";
    }

    /**
     * Works like RedTaskFragment's receiver but is typed to this fragment; once the reference is
     * cleared, a broadcast is only logged.
     */
    public static class RefreshReceiver extends android.content.BroadcastReceiver {
        WeakReference<RedTaskFragment2> ref;
        public RefreshReceiver (RedTaskFragment2 fragment) {
            ref = new WeakReference<>(fragment);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("RefreshReceiver", "getBroadCast");
            if ("refresh_redtask".equals(intent.getAction())) {
                RedTaskFragment2 fragment = ref.get();
                if (fragment != null) {
                    Logger.log("RefreshReceiver", "dogetBroadCast");
                    fragment.loadTasks();
                }
            }
        }
    }
}
