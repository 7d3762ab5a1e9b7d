/*
 * Shows the red-packet task list and fetches it again from the server whenever the page becomes
 * visible or a local "refresh_redtask" broadcast arrives. Both paths call loadTasks, whose success
 * callback parses the response and hands the whole list to the adapter. The broadcast receiver is
 * created with the view and unregistered when the view is destroyed. Becoming visible also sets
 * the status bar to light text.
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
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.mainhome.redtask.adapter1.RedTaskAdapter;
import com.app.quba.mainhome.redtask.model.RedTaskItem;
import com.app.quba.utils.Logger;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 红包任务页面
 */
public class RedTaskFragment extends FloatWindowFragment {

    private RecyclerView recyclerView;
    private RedTaskAdapter adapter;
    private AtomicBoolean loading = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setImmersionBarEnabled(false);

        // rootView is inherited from the base class and is set here before the list is wired up.
        rootView = inflater.inflate(R.layout.fragment_red_task, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new RedTaskAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Registered here and unregistered in onDestroyView. The receiver holds the fragment weakly,
        // so the registration does not keep it alive.
        refreshReceiver = new RefreshReceiver(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("refresh_redtask"));

        return rootView;
    }

    public void refresh() {

    }

    /**
     * Each call sends a fresh request. If two are in flight, whichever success arrives last sets
     * the list. A failed request leaves the current list as it was.
     */
    private void loadTasks() {
        ApiClient.getInstance().getService().getRedTasks().enqueue(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("RedTaskFragment", "result=" + result);
                List<RedTaskItem> items = RedTaskItem.parseList(result);
                // The parsed list goes to the adapter, and notifyDataSetChanged makes the list
                // redraw every row from it.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Only becoming visible acts here: each time the page shows, tasks reload and the status
        // bar is set again. Hiding does nothing in this class.
        if (isVisible) {
            loadTasks();
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .init();

        }
    }

    @Override
    public void initStatusBar() {
        // Uses the same status bar setup as on becoming visible: a light font, not a dark one.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    private RefreshReceiver refreshReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected String getPageName() {
        // RedTaskFragment2 returns this same string, so the two pages share one page name.
        return "p_quba_tab_task";
    }

    /**
     * A static nested class, so its only link to the fragment is the weak reference; once that is
     * cleared, a broadcast is only logged.
     */
    public static class RefreshReceiver extends android.content.BroadcastReceiver {
        WeakReference<RedTaskFragment> ref;
        public RefreshReceiver (RedTaskFragment fragment) {
            ref = new WeakReference<RedTaskFragment>(fragment);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("RefreshReceiver", "getBroadCast");
            if ("refresh_redtask".equals(intent.getAction())) {
                RedTaskFragment fragment = ref.get();
                if (fragment != null) {
                    Logger.log("RefreshReceiver", "dogetBroadCast");
                    // loadTasks is private but can be called here because this class is nested in
                    // the fragment.
                    fragment.loadTasks();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each onCreateView builds a new receiver, so pairing every registration with this
        // unregister keeps receivers from piling up when the view is rebuilt.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }
}
