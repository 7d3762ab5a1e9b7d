/*
 * Stand-in for a rendered ("express") ad of the com.bytedance.sdk.openadsdk ad SDK, which no
 * registry serves. Its view is a plain placeholder labelled with the request's code id: render
 * hands it over, attaching it reports a show (and starts the draw video), a click reports a
 * click and a long press picks the dislike reason; a draw video completes 15 s after it shows.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final String label;
    private final float width;
    private final float height;
    private final int interactionType;
    private TextView view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    /** The draw video "plays" for 15 s once its view is shown. */
    private static final long VIDEO_MS = 15000;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            videoListener.onVideoAdComplete();
        }
    };

    TTNativeExpressAd(Context context, String label, float width, float height, int interactionType) {
        this.context = context;
        this.label = label;
        this.width = width;
        this.height = height;
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new TextView(context);
            view.setText("广告 " + label);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setMinHeight((int) Math.max(height, 50));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked(v, interactionType);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dislike != null) dislike.onSelected(0, "不感兴趣");
                    return dislike != null;
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdShow(v, interactionType);
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                        v.postDelayed(complete, VIDEO_MS);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (videoListener != null && v.removeCallbacks(complete)) videoListener.onVideoAdPaused();
                }
            });
        }
        return view;
    }

    public void render() {
        View v = getExpressAdView();
        if (listener != null) {
            listener.onRenderSuccess(v, width, height);
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /**
     * The listener is dropped, so express ads never report download progress, unlike the real ad.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    /**
     * Ignored here, while the real ad uses it as the interval for rotating banner ads.
     */
    public void setSlideIntervalTime(int ms) {
    }

    public void setCanInterruptVideoPlay(boolean can) {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
