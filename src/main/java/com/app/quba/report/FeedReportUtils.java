/*
 * Measures how long ad items in a feed RecyclerView stay attached and batches exposure and click
 * reports to the server. Attaching a child stamps its AdBean's explosureTime; detaching passes its
 * position to recordExposure, which adds the item once if it stayed at least 500 ms while
 * listening. Exposure items gather in exposureReport until flushExposureReport hands the batch to
 * a pool thread, while clicks gather in clickReport under a lock on this object and are sent from
 * reportClick itself. startListening must come first, since attached gates recording.
 */
package com.app.quba.report;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.bean.ExposureReport;
import com.app.quba.ad.model.AdBean;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.feed.FeedAdapter;
import com.app.quba.utils.JsonUtils;
import com.app.quba.utils.Logger;
import com.app.quba.utils.ThreadUtils;
import com.app.quba.utils.UserSession;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/***
 * 用于feed item曝光、点击上报
 */
public class FeedReportUtils implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Filled on the caller's thread by recordExposure; after a flush the next recorded item starts
     * a fresh batch.
     */
    public ExposureReport exposureReport;//曝光
    /**
     * Only touched inside reportClick's synchronized block, and cleared after each send.
     */
    public ExposureReport clickReport;//点击
    /**
     * Recording happens only while this is true.
     */
    private boolean attached = false;
    private RecyclerView recyclerView;
    private FeedAdapter adapter;
    /**
     * Counts exposures recorded by this instance; nothing here resets it.
     */
    public int exposureCount = 0;
    /**
     * Batches send only above this size, so the default sends at 51 items.
     */
    private int exposureBatchSize = 50;
    /**
     * Clicks likewise send on the sixth item.
     */
    private int clickBatchSize = 5;
    public FeedReportUtils(@NonNull RecyclerView recyclerView, @NonNull FeedAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void startListening() {
        if(recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(this);
            attached = true;
            // An existing batch survives a stop and restart.
            if(exposureReport == null) {
                exposureReport = new ExposureReport();
            }
        }
    }

    public void stopListening() {
        if(recyclerView != null) {
            // Stopping does not flush; pending items stay in exposureReport.
            recyclerView.removeOnChildAttachStateChangeListener(this);
            attached = false;
        }
    }

    private static final String TAG = "WYLog_Exposure";
    @Override
    public void onChildViewAttachedToWindow(View view) {
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        if(viewHolder == null) {
        } else {
            // getAdapterPosition can be -1 while the adapter has pending changes, so the range
            // check skips such rows.
            int position = viewHolder.getAdapterPosition();
            if(position >= 0 && position < adapter.getItemCount()) {
                Object object = adapter.getItem(position);
                if (object != null && (object instanceof AdBean)) {
                    AdBean adBean = (AdBean) object;
                    // Every attach restamps the start, so each visit is timed on its own.
                    adBean.explosureTime = System.currentTimeMillis();
                    if(adBean.feedItem != null) {
                        Logger.log(TAG, "曝光统计开始->, newsTitle = " + adBean.feedItem.getTitle());
                    }
                }
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // Detaching is where exposure is judged; recordExposure checks the range and ignores rows
        // that are not AdBean.
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        if(viewHolder == null) {
        } else {
            //封装上报实体类
            recordExposure(viewHolder.getAdapterPosition());
        }
    }

    /**
     * 上报曝光
     * @param position
     */
    public void recordExposure(int position) {
        int count = adapter.getItemCount();
        if(position < 0 || position >= count) {
        }else {
            Object object = adapter.getItem(position);
            if (object != null && (object instanceof AdBean)) {
                AdBean adBean = (AdBean) object;
                // E.g. attached at 10,000 ms and detached at 10,700 gives 700, which counts;
                // detached at 10,300 gives 300, skipped, and since isExplosured stays false a
                // later longer visit can still count.
                long exposureTime = System.currentTimeMillis() - adBean.explosureTime;
                if(attached && !adBean.isExplosured && exposureTime >= 500 && adBean.feedItem != null) {
                    // Set once, so an AdBean is recorded at most once however often it scrolls
                    // past.
                    adBean.isExplosured = true;
                    exposureCount++;
                    if(exposureReport == null) {
                        exposureReport = new ExposureReport();
                    }
                    if (exposureReport.items == null) {
                        exposureReport.items = new ArrayList<>();
                    }
                    ExposureReport.ExposureItem exposureItem = new ExposureReport.ExposureItem();
                    exposureItem.id = adBean.feedItem.getId();
                    exposureItem.source = adBean.feedItem.getSource();
                    // Type "1" marks exposures; reportClick uses "2".
                    exposureReport.type = "1";
                    exposureReport.items.add(exposureItem);

                    // With the default 50, adding the 51st item triggers the flush.
                    if (exposureReport.items.size() > exposureBatchSize) {
                        flushExposureReport();
                    }

                    Logger.log(TAG, "曝光统计结束-> @newsTitle = " + adBean.feedItem.getTitle() + "  exposureCount=" + exposureCount);
                }
            }
        }
    }

    /**
     * 刷新、并且上报数据到服务端
     */
    public void flushExposureReport() {
        // The batch leaves the field before it is sent, so rows that leave meanwhile start the next
        // batch and each exposure is sent once.
        final ExposureReport exposureReport = this.exposureReport;
        this.exposureReport = null;
        // The batch is stamped and sent on a pool thread through ThreadUtils, keeping the network
        // call off the caller.
        Thread feedReportThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (exposureReport == null) {
                        return;
                    }

                    exposureReport.appId = "YOUR_APP_ID";
                    // appId, timestamp and userId are filled at send time, not when items were
                    // added.
                    exposureReport.timestamp = System.currentTimeMillis()+"";
                    exposureReport.userId = UserSession.getUserId();
                    // Only a batch holding more than exposureBatchSize items is sent; a smaller
                    // one returns here.
                    if (exposureReport.items == null || exposureReport.items.size() <= exposureBatchSize) {
                        return;
                    } else {
                        Logger.log(TAG, "report :" + JsonUtils.toJson(exposureReport));
                        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
                        // Serialized as UTF-8 JSON and enqueued; the result is only logged.
                        RequestBody body = RequestBody.create(mediaType, JsonUtils.toJson(exposureReport));
                        ApiClient.getInstance().getService().report(body).enqueue(new ApiCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger.log(TAG, "result=" + response);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Logger.log(TAG, "result=" + msg);
                            }
                        });
                    }
                }catch (Exception e){}
            }
        });
        ThreadUtils.execute(feedReportThread);
        return;
    }

    /**
     * 上报点击数据到服务端
     */
    public void reportClick(final int position) {
        Thread feedReportThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One click at a time builds and sends the batch, so taps on several pool
                // threads neither lose an item nor send one twice.
                synchronized (FeedReportUtils.this) {
                    try {
                        if (adapter == null) {
                            return;
                        }
                        // The item is looked up when the pool thread runs, not when the tap
                        // happened.
                        Object object = adapter.getItem(position);
                        if (object != null && (object instanceof AdBean)) {
                            AdBean adBean = (AdBean) object;
                            if (clickReport == null) {
                                clickReport = new ExposureReport();
                            }
                            // Type and metadata are rewritten on every click, so a sent batch
                            // carries the last click's timestamp.
                            clickReport.type = "2";
                            clickReport.appId = "YOUR_APP_ID";
                            clickReport.timestamp = System.currentTimeMillis()+"";
                            clickReport.userId = UserSession.getUserId();

                            if (clickReport.items == null) {
                                clickReport.items = new ArrayList<>();
                            }
                            ExposureReport.ExposureItem exposureItem = new ExposureReport.ExposureItem();
                            exposureItem.id = adBean.feedItem.getId();
                            exposureItem.source = adBean.feedItem.getSource();
                            clickReport.items.add(exposureItem);

                            // With the default 5, the sixth click sends all six items.
                            if (clickReport.items == null || clickReport.items.size() <= clickBatchSize) {
                                return;
                            } else {
                                Logger.log(TAG, "report :" + JsonUtils.toJson(clickReport));
                                MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
                                RequestBody body = RequestBody.create(mediaType, JsonUtils.toJson(clickReport));
                                // Sent batches leave at once, so the next click starts a new batch.
                                clickReport = null;
                                // The callback only logs the result.
                                ApiClient.getInstance().getService().report(body).enqueue(new ApiCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        Logger.log(TAG, "result=" + response);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        Logger.log(TAG, "result=" + msg);
                                    }
                                });
                            }
                        }
                    }catch (Exception e){
                        Logger.log(TAG, "startFeedClickReport error:" + e.getMessage());
                    }
                }
            }
        });
        ThreadUtils.execute(feedReportThread);
        return;
    }
}
