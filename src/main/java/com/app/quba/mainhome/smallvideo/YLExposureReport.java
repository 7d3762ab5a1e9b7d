/*
 * Reports how list items in a RecyclerView are shown and played. When a child attaches, its AdBean
 * gets a start time; a video entry also gets a fresh task id and a show report. When a child
 * detaches, reportViewTime works out how long its player ran. reportExposure then sends the play
 * report and calls AdBean.onExposureEnd, with the isExplosured flag guarding against a repeat.
 * startListening must run first, because reportExposure does nothing while the listening flag is
 * false. reportCurrentView applies the same detach path to the last attached view.
 */
package com.app.quba.mainhome.smallvideo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.quba.ad.model.AdBean;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.mainhome.smallvideo.detail.adapter.YLListVideoAdapter;
import com.app.quba.report.VideoReporter;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.Logger;
import com.yilan.sdk.entity.MediaInfo;

public class YLExposureReport implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView recyclerView;
    private YLListVideoAdapter adapter;
    /**
     * Set by startListening and cleared by stopListening; while it is false, reportExposure marks
     * and sends nothing.
     */
    private boolean listening = false;
    /**
     * The most recently attached child, which reportCurrentView reports on demand.
     */
    private View attachedView;

    public YLExposureReport(@NonNull RecyclerView recyclerView, YLListVideoAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void startListening() {
        if(recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(this);
            listening = true;
        }
    }

    public void stopListening() {
        if(recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            listening = false;
        }
    }

    @Override
    public void onChildViewAttachedToWindow(final View view) {
                // Recorded before any checks, so even a view skipped below becomes the one
                // reportCurrentView uses.
                attachedView = view;
                Logger.debug("quba","onChildViewAttachedToWindow");
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);

                if (vh == null) {
                    return;
                }

                // This can be RecyclerView.NO_POSITION (-1) while the adapter is changing; the
                // check below rejects it.
                int position = vh.getAdapterPosition();

                if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
                    return;
                }

                AdBean adBean = adapter.getItem(position);
                if (adBean == null) {
                    return;
                }

                // Start of the exposure window; reportExposure subtracts it from the time of
                // detach.
                adBean.explosureTime = System.currentTimeMillis();
                Logger.debug("quba","\u66dd\u5149\u7edf\u8ba1\u5f00\u59cb->");

                try {
                    if(adBean.videoAdEntity != null) {
                        MediaInfo mediaInfo = adBean.videoAdEntity.mediaInfo;
                        if(mediaInfo != null) {
                            // The task id joins the video id and the current time in ms, for
                            // example "abc-123456", and the later play report reuses it.
                            adBean.videoAdEntity.taskId = mediaInfo.getVideo_id() + "-" + System.currentTimeMillis();
                            // position is zero-based; the report sends it one-based.
                            VideoReporter.reportShow(mediaInfo.getVideo_id(), mediaInfo.getLog_id(), mediaInfo.getReferpage(), adBean.videoAdEntity.position + 1);
                            VideoReporter.reportShowTask(mediaInfo.getVideo_id(),mediaInfo.getLog_id(),mediaInfo.getReferpage(),adBean.videoAdEntity.taskId);
                        }
                    }

                    if(adBean.expressAd != null) {
                        EventTracker.onEvent("video_ad");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Logger.debug("quba","onChildViewDetachedFromWindow");
        reportViewTime(view);
    }

    public void reportViewTime(View view) {
        if (view == null) {
            return;
        }

        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
        if (vh != null) {
            if(vh instanceof SmallVideoHolder){
                // Only this holder has a player to read. With duration 10000, playCount 2 and
                // position 3000, the view time is 2 × 10000 + 3000 = 23000.
                SmallVideoHolder holder = (SmallVideoHolder) vh;
                // full loops already played plus the current position
                long viewTime = (holder.player.getDuration()*holder.player.playCount)
                        +holder.player.getCurrentPositionWhenPlaying();
                Logger.debug("quba","duration="+holder.player.getDuration()+"playCount:"+holder.player.playCount+
                        "playPosition:"+holder.player.getCurrentPositionWhenPlaying());
                Logger.debug("quba","viewtime="+viewTime);
                reportExposure(vh.getAdapterPosition(), viewTime);

            }else{
                // Other holder types report a play time of zero.
                reportExposure(vh.getAdapterPosition(), 0);
            }
        }
    }

    public void reportExposure(int position, long playDuration) {

        if(adapter == null || adapter.getItems() == null ) {
            return;
        }

        if (position < 0 || position >= adapter.getItems().size()) {
            return;
        }

        Object object = adapter.getItems().get(position);
        if(object == null || !(object instanceof AdBean)) {
            return;
        }

        AdBean adBean = (AdBean) object;
        // The flag is set before anything is sent, so a later call for the same bean stops here
        // while the flag stays set.
        if(listening && !adBean.isExplosured) {
            adBean.isExplosured = true;
        } else {
            return;
        }

        long exposureDuration = 0;
        // An explosureTime of zero means no attach was recorded since the last report, so the
        // exposure duration stays 0.
        if(adBean.explosureTime != 0) {
            exposureDuration = System.currentTimeMillis() - adBean.explosureTime;
        }

        // Example with a media duration of 15: a play time of 20000 reports 15000 and 0, while
        // 8000 reports 8000 and 1.
        if(adBean.videoAdEntity != null) {
            MediaInfo mediaInfo = adBean.videoAdEntity.mediaInfo;
            if(mediaInfo!= null){
                // A bean that never passed onChildViewAttachedToWindow gets its task id here, so
                // the play report carries one.
                if(TextUtils.isEmpty(adBean.videoAdEntity.taskId))
                    adBean.videoAdEntity.taskId = mediaInfo.getVideo_id() + "-" + System.currentTimeMillis();
                // Play time (ms) is capped at the media duration (seconds x 1000 ms). The last argument is 0 when playback
                // reached or passed the duration, otherwise 1.
                VideoReporter.reportPlay(mediaInfo.getVideo_id(), adBean.videoAdEntity.taskId,0,(int)(playDuration >= mediaInfo.getDuration() * 1000L ? mediaInfo.getDuration() * 1000L : playDuration),mediaInfo.getDuration() * 1000L<=playDuration?0:1);
            }
        }

        // A nonzero play time under 500 stops here, after the play report has already gone out; a
        // zero play time goes on to end the exposure.
        if(playDuration < 500 && playDuration != 0) {
            return;
        }
        Logger.debug("quba","\u66dd\u5149\u7edf\u8ba1\u7ed3\u675f-> @\u64ad\u653e\u65f6\u957f = " + playDuration + "&\u66dd\u5149\u65f6\u957f = " + exposureDuration);
        AdBean.onExposureEnd(adBean, exposureDuration, playDuration);
        // Cleared so a later call without a fresh attach measures no exposure time.
        adBean.explosureTime = 0;
    }

    /**
     * Treats the last attached view as if it had detached; before any attach, reportViewTime
     * ignores the null view.
     */
    public void reportCurrentView() {
        if(recyclerView == null) {
            return;
        }
        reportViewTime(attachedView);
    }
}
