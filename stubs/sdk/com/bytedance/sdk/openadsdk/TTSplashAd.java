/*
 * Stand-in for a splash ad of the com.bytedance.sdk.openadsdk ad SDK, which no registry serves.
 * Its view is a plain placeholder: showing it reports a show, a click reports a click, and its
 * time is over after three seconds.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private final TextView view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String label) {
        view = new TextView(context);
        view.setText("广告 " + label);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, 3);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    /**
     * Always 3 here, while the real splash ad gives the type of the ad it loaded.
     */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        listener.onAdShow(view, 3);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, 3000);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        /**
         * Never called here, while the real splash calls it when its skip control is tapped.
         */
        void onAdSkip();

        void onAdTimeOver();
    }
}
