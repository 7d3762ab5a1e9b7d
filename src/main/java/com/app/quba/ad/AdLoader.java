/*
 * Holds the ad config that prepare fetches from the server, and uses it to map slot ids and
 * placement names to positions. The actual ad loads go to TtAdHelper. For reward videos,
 * loadRewardVideo loads the ad, shows it on the current activity and turns the SDK events into
 * AdRewardListener calls. showRewardVideoWithListener narrows those calls into a ResultCallback
 * and an AdVideoListener. Until a config arrives, every lookup answers as if the slot were
 * unknown.
 */
package com.app.quba.ad;

import android.view.View;

import com.app.quba.ad.model.AdBean;
import com.app.quba.ad.model.AdConfig;
import com.app.quba.ad.model.AdRequest;
import com.app.quba.ad.video.RewardVideoAdWrapper;
import com.app.quba.ad.video.RewardVideoListener;
import com.app.quba.base.QubaApplication;
import com.app.quba.callback.ResultCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.net.ResponseCallback;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.UserSession;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;

/**
 * 广告入口：按广告位(id 或名称)取配置，交给 TtAdHelper 请求，并定义各类广告的回调。
 */
public class AdLoader {

    private static AdLoader instance;
    /** The server's ad config, kept for the position names and intervals. */
    private static AdConfig config;

    /**
     * Lazily creates one shared instance; synchronized so two threads cannot each create one.
     */
    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    /**
     * Fetches the ad config from the server; when it arrives the SDK is started with its app id
     * and its slots are registered. Called at start and again before an ad that wants fresh slots.
     */
    public static void prepare() {
        ResponseCallback<AdConfig> callback = new ResponseCallback<AdConfig>() {
            @Override
            public void onSuccess(AdConfig adConfig) {
                // A null config is ignored, so whatever config was stored before stays in use.
                if (adConfig == null) {
                    return;
                }
                config = adConfig;
                TtAdHelper.initSdk(QubaApplication.getInstance(), adConfig.getAppId(), false);
                TtAdHelper.initSlots(adConfig);
            }
        };
        // The anonymous TypeToken subclass keeps the generic type AdConfig, so the callback can
        // parse the server's wrapper into it.
        callback.setTypeToken(new TypeToken<ResponseCallback.ResponseWrapper<AdConfig>>() {
        });
        ApiClient.getInstance().getService().getAdConfig().enqueue(callback);
    }

    /**
     * With a null name it matches on position id and adId decides. With a name it matches on the
     * name alone, and adId is ignored. Example: findPosition(7, null) returns the position whose
     * id is 7. The first match in list order wins.
     */
    private static AdConfig.AdPosition findPosition(int adId, String name) {
        if (config == null || config.getPositions() == null) {
            return null;
        }
        for (AdConfig.AdPosition position : config.getPositions()) {
            if (name == null ? position.getPositionId() == adId : name.equals(position.getName())) {
                return position;
            }
        }
        return null;
    }

    /** Feed rows between two ads of the slot; 0 for an unknown slot. */
    public static int getAdInterval(int adId) {
        AdConfig.AdPosition position = findPosition(adId, null);
        return position == null ? 0 : position.getInterval();
    }

    /** The slot id of a placement name such as "signed_ad_video"; -1 when the config has none. */
    public static int getAdId(String adType) {
        // A null adType is searched as a name rather than as an id, so it can never fall into id
        // matching.
        AdConfig.AdPosition position = findPosition(0, adType == null ? "" : adType);
        return position == null ? -1 : position.getPositionId();
    }

    public static void loadDrawFeedAd(int adId, int count, AdCallback callback) {
        TtAdHelper.loadExpressDrawFeedAd(adId, count, callback);
    }

    public static void loadInsertScreenAd(int adId, int index, int width, int height, AdRenderListener listener) {
        TtAdHelper.loadNativeExpressAd(adId, index, width, height, listener);
    }

    public void loadBannerAd(int adId, AdListener listener) {
        // The fixed size 600 by 0 is passed straight to TtAdHelper.
        TtAdHelper.loadBannerExpressAd(adId, 600, 0, listener);
    }

    public static void showRewardVideo(int adId, String adType, ResultCallback callback) {
        showRewardVideoWithListener(adId, adType, callback, null);
    }

    /**
     * Plays a reward video of the slot. callback gets adType once the reward is earned; listener
     * may go on when the video closes.
     */
    public static void showRewardVideoWithListener(int adId, final String adType, final ResultCallback callback,
                                                   final AdVideoListener listener) {
        // A failed load is swallowed here, so neither callback nor listener hears of it. Callers
        // only learn of success through callback, and only after a close through listener.
        loadRewardVideo(new AdRewardListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onReward(boolean isReward) {
                // The reward callback fires only when the reward was verified. The listener still
                // continues on close either way.
                if (isReward && callback != null) {
                    callback.onResult(adType);
                }
            }

            @Override
            public void onVideoShow() {
            }

            @Override
            public void onVideoClose() {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        }, adId);
    }

    /**
     * Loads and shows a reward video of the slot. An unknown slot or a failed load gives onError;
     * otherwise onVideoShow, then on close onReward (whether it was earned) and onVideoClose.
     */
    public static void loadRewardVideo(final AdRewardListener listener, int adId) {
        String codeId = TtAdHelper.getCodeId(adId);
        AdRequest request = new AdRequest.AdRequestBuilder().setAdId(adId).build();
        request.setCodeId(codeId);
        // An empty code id sends a null request, and TtAdHelper decides the outcome. listener is
        // called without a null check, so it must be non-null.
        TtAdHelper.loadRewardVideoAd(codeId.isEmpty() ? null : request, new RewardVideoListener.RewardVideoCallback() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }

            @Override
            public void onAdLoaded(RewardVideoAdWrapper wrapper) {
                // The video shows over whatever activity AppContext reports as current.
                wrapper.show(AppContext.getInstance().getCurrentActivity(), new RewardVideoListener() {
                    // A new listener is made for each show, so this flag starts false for every
                    // video. If verification never arrives, close reports false.
                    private boolean rewarded;

                    @Override
                    public void onAdShow() {
                        listener.onVideoShow();
                    }

                    @Override
                    public void onReward(boolean verified) {
                        // Only the verification result is recorded. It is reported once, at close,
                        // so onReward always comes just before onVideoClose.
                        rewarded = verified;
                    }

                    @Override
                    public void onAdClose() {
                        listener.onReward(rewarded);
                        listener.onVideoClose();
                    }
                });
            }
        }, null, UserSession.getUserId());
    }

    /**
     * Delivers one loaded feed ad as an AdBean.
     */
    public interface FeedAdCallback {
        void onAdLoaded(AdBean bean);
    }

    /**
     * Splash sources race each other; load state 0 = started, 1 = one source came back empty,
     * 2 = a splash is already showing.
     */
    public abstract static class SplashCallback {
        private int loadState;

        public int getLoadState() {
            return loadState;
        }

        public void setLoadState(int loadState) {
            this.loadState = loadState;
        }

        public abstract void onJump();

        public abstract void showAd(View view);

        public void onAdClicked() {
        }
    }

    /** Banner by slot id. */
    public abstract static class AdListener {
        public void onRenderSuccess(View view) {
        }

        public void onAdFailed() {
        }

        public void onAdClicked() {
        }

        public void onAdShow() {
        }

        public void onAdClose() {
        }

        public void onAdFinished(boolean skipReward) {
        }
    }

    /** Banner by request. */
    public abstract static class AdBannerListener {
        public void onRenderSuccess(View view) {
        }

        public void onAdFailed() {
        }

        public void onAdClicked() {
        }

        public void onAdShow() {
        }

        public void onVisibleChanged(boolean isShow) {
        }
    }

    /** Insert-screen and interstitial ads rendered into a panel. */
    public abstract static class AdRenderListener {
        public void onRenderSuccess(View view) {
        }

        public void onAdFailed() {
        }

        public void onError(int errorCode) {
        }

        public void onAdClicked() {
        }

        public void onAdShow() {
        }

        public void onAdClose() {
        }

        public void onVisibleChanged(boolean isShow) {
        }
    }

    /** Full-screen draw video ads. */
    public abstract static class AdCallback {
        public void onRenderSuccess(TTNativeExpressAd ad, View view, float width, float height) {
        }

        public void onRenderFail() {
        }

        public void onAdShow() {
        }

        public void onAdClicked() {
        }

        public void onVideoPaused() {
        }

        public void onVideoContinuePlay() {
        }

        public void onVideoComplete() {
        }
    }

    public interface AdRewardListener {
        void onError(String msg);

        /** isReward: the video was watched to the end. */
        void onReward(boolean isReward);

        void onVideoShow();

        void onVideoClose();
    }

    public interface AdVideoListener {
        void onContinue();
    }
}
