/*
 * Wraps the TT ad SDK: it starts the SDK once, records which ad positions are served by TT, and
 * loads feed, splash, reward video, full-screen video, banner, template, interstitial and draw
 * ads, passing the results to app callbacks. Static state ties the methods together:
 * sdkInitialized and enabled gate most loaders, slotConfigs maps a position id to its TT unit,
 * feedAdCache holds preloaded feed ads per position, and downloadListeners keeps one download
 * listener per ad hashCode. initSdk and initSlots have to run before the loaders; loaders that
 * check sdkInitialized or look up slotConfigs otherwise return early or report an error. All loads
 * are asynchronous, and results arrive through SDK listeners that translate SDK events into
 * callback calls.
 */
package com.app.quba.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.ad.fallback.AdFallback;
import com.app.quba.ad.model.AdBean;
import com.app.quba.ad.model.AdConfig;
import com.app.quba.ad.model.AdRequest;
import com.app.quba.ad.report.AdReporter;
import com.app.quba.ad.video.FullScreenVideoAdWrapper;
import com.app.quba.ad.video.RewardVideoAdWrapper;
import com.app.quba.ad.video.RewardVideoListener;
import com.app.quba.ad.video.fullscreen.FullScreenVideoCallback;
import com.app.quba.base.QubaApplication;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.AppUtils;
import com.app.quba.utils.Logger;
import com.app.quba.utils.StringUtils;
import com.app.quba.utils.TextSizeUtils;
import com.app.quba.view.ProportionImageView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.imoran.tv.common.lib.a.n;

/**
 * TT(头条平台)广告
 */
public class TtAdHelper {

    /**
     * Public and mutable; used as the tag for both Logger and android Log calls, except in the
     * full-screen video path, which logs under its own tag.
     */
    public static String TAG = "TTAdHelper";
    /**
     * Global switch for the feed path. initSlots copies config.isEnabled() into it only when it
     * finds at least one TT unit, so with no TT units it keeps its current value, true by default.
     * loadFeedAd and getFeedAd return nothing while it is false.
     */
    public static boolean enabled = true;
    /**
     * Set only after TTAdSdk.init returns without throwing, so a failed init can be retried. It
     * gates initSdk re-entry and the splash, feed, reward and full-screen paths; the banner,
     * template, interstitial and draw loaders do not check it.
     */
    private static boolean sdkInitialized;
    /**
     * Set to true on the first onDownloadActive from a download-type banner ad; nothing in this
     * class sets it back to false.
     */
    private static boolean downloadStarted;

    /**
     * Shared loader instance. initSdk sets it from the context passed to initSdk; getAdNative
     * creates one lazily if that has not happened.
     */
    private static TTAdNative adNative;

    /**
     * Lazily creates the loader from the application instance when initSdk has not supplied one.
     * Every loader except loadFullScreenVideoAd goes through here.
     */
    private static TTAdNative getAdNative() {
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(QubaApplication.getInstance());
        }
        return adNative;
    }

    /**
     * 广告位配置
     */
    public static Map<Integer, AdConfig.AdUnit> slotConfigs = new ConcurrentHashMap<>();

    /**
     * Preloaded feed ads per position id, consumed from the front (oldest first). initSlots
     * creates an empty list for each TT position, and the feed methods depend on that list
     * existing: getFeedAd does nothing for a position without one.
     */
    private static Map<Integer, List<TTFeedAd>> feedAdCache = new ConcurrentHashMap<>();
    /**
     * 下载监听器
     */
    public static Map<Integer, TTAppDownloadListener> downloadListeners = new ConcurrentHashMap<>();

    /**
     * 记录点击下载的广告
     */
    private static Map<String, DownloadAd> downloadAds = new WeakHashMap<>();

    /**
     * Registers TT units from the config. For each position, every unit whose platform is "tt" is
     * stored under the position id, so when a position has several TT units the last one wins.
     * Each registration replaces the position's cache with a new empty list, so calling this again
     * discards ads already preloaded for those positions. A null config or null position list
     * changes nothing.
     */
    public static void initSlots(AdConfig config) {
        if(config == null || config.getPositions() == null){
            return;
        }
        // Local copy that shadows the static field; it is written to the static only inside the
        // loop, once a TT unit is found.
        boolean enabled = config.isEnabled();
        for(AdConfig.AdPosition item : config.getPositions()){
            List<AdConfig.AdUnit> adUnits = item.getUnits();
            // Positions without a unit list are skipped and stay unregistered.
            if(adUnits == null){
                continue;
            }
            for(AdConfig.AdUnit adunit : adUnits){
                if(StringUtils.isEqual(adunit.getPlatform(), "tt")){
                    slotConfigs.put(item.getPositionId(), adunit);
                    feedAdCache.put(item.getPositionId(), new ArrayList<TTFeedAd>());
                    TtAdHelper.enabled = enabled;
                }
            }
        }
    }

    /**
     * Asks the SDK for up to three 640x320 feed ads and appends every returned ad to the slot's
     * cache. With a callback, the oldest cached ad is then removed and delivered, and that ad is
     * not necessarily one from this response. Example: the cache holds A and the response brings
     * B, C and D, so the cache becomes A, B, C, D; the callback gets A and B, C, D stay for later
     * getFeedAd calls.
     */
    private static void loadFeedAd(final int adSlotIdTemp, final AdLoader.FeedAdCallback callback) {
        // Returns without calling the callback when feeds are disabled or the slot has no TT unit,
        // so the caller gets no reply at all.
        if (!enabled || slotConfigs == null || slotConfigs.get(adSlotIdTemp) == null) {
            return;
        }
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotConfigs.get(adSlotIdTemp).getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();
        getAdNative().loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is only logged; the callback is never called on this path.
                Logger.log(TAG, "## prLoadAd ad(slotId=" + slotConfigs.get(adSlotIdTemp).getCodeId() + ") failed, " + " code: " + code + " message: " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Logger.log(TAG, "## prLoadAd ad(slotId=" + adSlotIdTemp + "): null");
                    return;
                }
                Logger.log(TAG, "## prLoadAd ad(slotId=" + slotConfigs.get(adSlotIdTemp).getCodeId() + "): ads.size=" + ads.size());
                for (TTFeedAd ad : ads) {
                    Logger.log(TAG, "## prLoadAd ad type=" + ad.getInteractionType());
                    // Appends to the list that initSlots created for this slot; the list has to
                    // exist by the time the response arrives.
                    feedAdCache.get(adSlotIdTemp).add(ad);
                }

                if (callback != null) {
                    if (feedAdCache != null
                            && feedAdCache.get(adSlotIdTemp) != null
                            && feedAdCache.get(adSlotIdTemp).size() > 0) {
                        final TTFeedAd ad = feedAdCache.get(adSlotIdTemp).remove(0);
                        AdBean bean = buildAdBean(adSlotIdTemp, ad);
                        // The bean can be null when the ad's image mode is not one buildAdBean
                        // maps. The ad has already been removed from the cache by then, so it is
                        // gone either way.
                        callback.onAdLoaded(bean);
                    }
                }
                Logger.log(TAG, "## prLoadAd tt ad(slotId=" + adSlotIdTemp + "): size: " + feedAdCache.get(adSlotIdTemp).size());
            }
        });
    }

    /**
     * Turns an SDK feed ad into an AdBean whose view type comes from the image mode: 2 gives 101,
     * 3 gives 102, 4 gives 103, 5 gives 104, and any other mode returns null. For a non-null bean
     * it copies the slot id, a new random uuid and the unit's code id. Precondition: adSlotId must
     * have an entry in slotConfigs, because the code id is read from it without a null check.
     */
    public static AdBean buildAdBean(int adSlotId, TTFeedAd ad) {
        if (ad == null) {
            return null;
        }
        AdBean bean = null;
        // 按图片模式决定展示类型
        switch (ad.getImageMode()) {
            case 2:
                bean = new AdBean(101);
                break;
            case 3:
                bean = new AdBean(102);
                break;
            case 4:
                bean = new AdBean(103);
                break;
            case 5:
                bean = new AdBean(104);
                break;
        }
        // The instanceof test holds for any non-null parameter of this type, so in practice only a
        // null bean (an unmapped image mode) returns early here.
        if (!(ad instanceof TTFeedAd) || bean == null) {
            return bean;
        }
        bean.adSlotId = adSlotId;
        bean.feedAd = ad;
        // A new uuid for each bean; the feed click path later passes it into DownloadAd along with
        // the slot and unit ids.
        bean.uuid = UUID.randomUUID().toString();
        bean.unitId = slotConfigs.get(adSlotId).getCodeId();
        return bean;
    }

    /**
     * 开屏广告加载接口
     */
    public static void loadSplashAd(final AdRequest request, final AdLoader.SplashCallback callback,
                                   int timeOut, int deviceWidth, int deviceHeight) {
        // Any failed precondition (no callback, SDK not started, no request) ends with onJump when
        // a callback exists, so the splash flow moves on instead of waiting. With a null callback
        // the method just returns.
        if (callback == null || !sdkInitialized || request == null) {
            Logger.log(TAG, "loadSplashAd onJump");
            if (callback != null) callback.onJump();
            return;
        }
        // If either side is under 100 pixels, both are replaced by the fixed 1242x1863 pair.
        // Example: 1080x50 becomes 1242x1863, not 1080x1863.
        if (deviceWidth < 100 || deviceHeight < 100) {
            deviceWidth = 1242;
            deviceHeight = 1863;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(deviceWidth, deviceHeight)
                .build();
        Logger.log(TAG, "loadSplashAd start");
        // timeOut is handed to the SDK as its own load timeout, and the SDK reports expiry through
        // onTimeout below.
        getAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // One uuid for each splash load. Every click on this splash reuses it when it builds a
            // DownloadAd.
            private String uuid = UUID.randomUUID().toString();
            //请求广告失败
            @MainThread
            @Override
            public void onError(int code, String message) {
                // An SDK error always jumps, whatever the shared load state; only a null ad takes
                // part in the state handshake below.
                callback.onJump();
                Logger.log(TAG, "TT splash ad error " + code + " : " + message);
            }

            //请求广告超时
            @MainThread
            @Override
            public void onTimeout() {
                Logger.log(TAG, "TT timeout, onJump");
                callback.onJump();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                Logger.log(TAG, "loadSplashAd end");
                // Load state 2 means, per the log text, that another source already supplied a
                // splash. The TT result is then dropped with no show and no jump.
                if(callback.getLoadState() == 2){
                    Logger.log(TAG, "Splash ad already loaded from other ad sources, drop TT data");
                    return;
                }

                // Handshake over the callback's load state for an empty result. If the state is
                // already 1, this call jumps right away; otherwise it sets the state to 1 and
                // returns without jumping. Example: state 0 and null ad gives state 1 and no jump;
                // a later null result that finds state 1 calls onJump.
                if (ad == null) {
                    if(callback.getLoadState() == 1){
                        Logger.log(TAG, "TT data null, jump(other ad sources already in wait state)");
                        callback.onJump();
                    } else {
                        Logger.log(TAG, "TT data null, do not jump(wait for other ad sources)");
                        callback.setLoadState(1);
                    }
                    return;
                }
                View view = ad.getSplashView();
                // The splash view is handed over first, and the interaction listener is attached
                // to the ad afterwards.
                callback.showAd(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.log(TAG, "onSplashAdClicked(TT)");
                        // Clicks on interaction type 4 record a DownloadAd in downloadAds under
                        // its key and bind the download listener. A second click on the same ad
                        // finds the listener already registered and only shows the "downloading"
                        // toast.
                        if (ad.getInteractionType() == 4) {
                            DownloadAd downloadAd = new DownloadAd((int)request.getSlotId(), ad, uuid, request.getCodeId());
                            downloadAds.put(downloadAd.getKey(), downloadAd);
                            bindSplashDownloadListener(ad, (int)request.getSlotId(), uuid, request.getCodeId());
                        }
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.log(TAG, "onSplashAdShow(TT)");
                    }

                    @Override
                    public void onAdSkip() {
                        Logger.log(TAG, "onSplashAdSkip(TT)");
                        // Skip and time-over (below) both end the splash through onJump; showing
                        // the ad only logs.
                        callback.onJump();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.log(TAG, "onSplashAdTimeOver(TT)");
                        callback.onJump();
                    }
                });

                Logger.log(TAG, "Show TT splash ad(slotId=" + (int)request.getSlotId() + ")");
            }
        }, timeOut);
    }

    /**
     * 设置开屏广告的下载监听
     */
    public static void bindSplashDownloadListener(final TTSplashAd ad, int adSlotId, String uuid, String codeId) {
        // Registers one download listener per ad, keyed by ad.hashCode() in the downloadListeners
        // map, which is shared with the feed path. While an entry exists for the ad, further calls
        // only show a toast and bind nothing new. The entry is removed when the download finishes
        // or fails, which lets a later click bind again.
        if (ad == null) {
            return;
        }
        //已在下载中
        if (downloadListeners.containsKey(ad.hashCode())) {
            Toast.makeText(QubaApplication.getInstance(), "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each callback first checks isCurrent. Once the map entry is removed or replaced, this
        // listener ignores every event, even if the SDK still calls it.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

            private boolean started;

            /**
             * 下载中，会调用多次
             *
             * @param totalBytes 下载总大小
             * @param currBytes 当前下载的大小
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) return; // 通过清除监听，解决弱引用回调问题

                // started limits the "download started" toast to one per run. onIdle clears it, so
                // a download that goes idle and starts again shows the toast again.
                if (!started) {
                    started = true;
                    Toast.makeText(QubaApplication.getInstance(), "开始下载，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                    Logger.log(TAG, "splash download started");
                }
            }

            /**
             * 下载暂停
             *
             * @param totalBytes 下载总大小
             * @param currBytes 当前下载的大小
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) return;

                // The totalBytes check prevents division by zero. The percent is integer math: 30
                // of 120 bytes logs 25.
                if (totalBytes > 0) {
                    Logger.log(TAG, "splash download paused, percent: " + currBytes * 100 / totalBytes);
                }
            }

            /**
             * 下载失败
             *
             * @param totalBytes 下载总大小
             * @param currBytes 当前下载的大小
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) return;

                // Removing the entry lets the user start over with a new listener. From then on
                // isCurrent is false, so this listener ignores all later events.
                downloadListeners.remove(ad.hashCode());
                Logger.log(TAG, "splash download failed, please re-download");
            }

            /**
             * 安装完成
             *
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrent()) return;
                // Installing does not touch the map; by this point onDownloadFinished has normally
                // removed the entry already.
                Logger.log(TAG, "splash install finished, click to open");
            }

            /**
             * 下载完成
             *
             * @param totalBytes 下载总大小
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrent()) return;

                // Same removal as on failure, so clicking after the download finished binds a
                // fresh listener.
                downloadListeners.remove(ad.hashCode());
                Logger.log(TAG, "splash download finished, click to install");
            }

            @Override
            public void onIdle() {
                if (!isCurrent()) return;

                started = false;
            }

            // Compares identity with the map entry rather than just checking the key, so a newer
            // listener registered under the same hashCode makes this one stale.
            private boolean isCurrent() {
                TTAppDownloadListener downloadListener = downloadListeners.get(ad.hashCode());
                return downloadListener == this;
            }
        };

        //设置下载监听
        ad.setDownloadListener(downloadListener);
        //监听下载进度需要注意弱引用的问题
        downloadListeners.put(ad.hashCode(), downloadListener);
    }

    /**
     * 获取信息流广告
     */
    public static AdBean getFeedAd(int adSlotIdTemp,
                                   final AdLoader.FeedAdCallback callback) {
        // Takes one cached feed ad right away and keeps the cache topped up. With 0 cached, it
        // starts a load that delivers through the callback and returns null. With 1 or 2 cached,
        // it starts a background load with no callback and still returns one now. With 3 or more,
        // it returns one without loading. Example: size 2 starts a top-up, removes one ad, returns
        // its bean, and the cache holds 1 until the response arrives.
        AdBean bean = null;
        // Returns null without calling the callback before the SDK has started or while feeds are
        // disabled.
        if (!sdkInitialized || !enabled) return bean;
        // A slot with no cache list, meaning one that initSlots never registered, gets null and
        // triggers no load.
        if (feedAdCache != null && feedAdCache.get(adSlotIdTemp) != null) {
            if (feedAdCache.get(adSlotIdTemp).size() == 0) {
                loadFeedAd(adSlotIdTemp, callback);
                Logger.log(TAG, "## get tt ad(slotid=" + adSlotIdTemp + ") and dynamically add to adView");
                return bean;
            } else if (feedAdCache.get(adSlotIdTemp).size() < 3) {
                Logger.log(TAG, "## preload tt ad(slotid=" + adSlotIdTemp
                        + ") size " + feedAdCache.get(adSlotIdTemp).size());
                loadFeedAd(adSlotIdTemp, null);
            }
            // The background load is asynchronous, so the size here is still the one checked
            // above. The ad is removed even if buildAdBean returns null, so ads with an unmapped
            // image mode are thrown away here.
            if (feedAdCache.get(adSlotIdTemp).size() > 0) {
                final TTFeedAd ad = feedAdCache.get(adSlotIdTemp).remove(0);
                bean = buildAdBean(adSlotIdTemp, ad);
                if (bean != null) {
                    Logger.log(TAG, "## get tt ad(slotid=" + adSlotIdTemp + "): " +
                            ad.getTitle() + " mode:" + ad.getImageMode() + " type:" + ad.getInteractionType() +
                            "size: " + feedAdCache.get(adSlotIdTemp).size());
                }

            }
        }
        return bean;
    }

    /**
     * View references that bindFeedView fills in. title, fromText and actionButton may each be
     * null and are then skipped; bindFeedView never touches logo.
     */
    public static class BaseHolder {
        public TextView title; //广告文案内容
        public TextView fromText;     //广告标签
        public ImageView logo;   //图标
        public TextView actionButton;  // 点击按钮
    }

    /**
     * The holder subclasses add image or container views, and bindFeedView sets none of them; only
     * the BaseHolder text fields are written there.
     */
    public static class ImageHolder extends BaseHolder {
        public ProportionImageView image;
    }

    public static class FrameHolder extends BaseHolder {
        public FrameLayout container;
    }

    public static class SingleImageHolder extends BaseHolder {
        public ProportionImageView image;
    }

    public static class ThreeImageHolder extends BaseHolder {
        public ProportionImageView image;
        public ProportionImageView image2;
        public ProportionImageView image3;
    }

    /**
     * Binds a feed bean to a row. The root view is registered as both the click area and the
     * creative area, so a tap anywhere on it counts as a creative click. After that the method
     * fills the title, the label and the action button text. A null bean or a bean without a feed
     * ad leaves the view unchanged.
     */
    public static void bindFeedView(View view, BaseHolder holder, final AdBean bean) {
        if (bean == null || bean.feedAd == null) {
            return;
        }

        //可以被点击的view
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(view);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(view);
        // Precondition: view must be a ViewGroup, because it is cast without a check.
        bean.feedAd.registerViewForInteraction((ViewGroup) view, clickViewList, creativeViewList
                , new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Logger.log(TAG, "ad: " + ad.getTitle() + " clicked");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        // Creative clicks on type-4 ads follow the same path as splash clicks, but
                        // use the bean's slot id, uuid and unit id, so the download is tied to the
                        // bean that was shown.
                        if (ad != null) {
                            if (ad.getInteractionType() == 4) {
                                DownloadAd downloadAd = new DownloadAd(bean.adSlotId, ad, bean.uuid, bean.unitId);
                                downloadAds.put(downloadAd.getKey(), downloadAd);
                                bindFeedDownloadListener(ad, bean.adSlotId, bean.uuid, bean.unitId);
                            }
                            Logger.log(TAG, "ad: " + ad.getTitle() + " creative clicked");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            Logger.log(TAG, "ad: " + ad.getTitle() + " shown");
                        }
                    }
                });

        // Marks the bean as shown on its first bind; later binds leave it true.
        if (!bean.isShow) {
            bean.isShow = true;
        }

        String title = bean.feedAd.getTitle();
        String description = bean.feedAd.getDescription();
        String source = bean.feedAd.getSource();
        if (holder.title != null) {
            // The text size is reapplied on every bind, so a change in TextSizeUtils shows up the
            // next time the row is bound.
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizeUtils.getTextSize());
            // The description is preferred over the title. If both are empty, the TextView keeps
            // whatever text it already had from an earlier bind.
            if (StringUtils.isNotEmpty(description)) {
                holder.title.setText(description);
            } else if (StringUtils.isNotEmpty(title)) {
                holder.title.setText(title);
            }
        }
        // Shown only when the ad has a non-null source. The text is the ad label string in
        // parentheses followed by the ad title.
        if (holder.fromText != null && source != null) {
            holder.fromText.setText("(" + view.getContext().getString(R.string.ad_text) + ")" + title);
        }

        if (bean.feedAd.getInteractionType() == 4) {
            // The download activity is set only when the row's context is an Activity; other
            // contexts skip this call.
            if (view.getContext() instanceof Activity) {
                bean.feedAd.setActivityForDownloadApp((Activity) view.getContext());
            }
        }

        if (holder.actionButton != null) {
            if (bean.feedAd.getInteractionType() == 4) {
                // Download-type ads get an "open" label when AppUtils reports the app as installed
                // and a "download" label otherwise; AppUtils is given the ad title for this check.
                if (AppUtils.isAppInstalled(view.getContext(), bean.feedAd.getTitle())) {
                    holder.actionButton.setText(R.string.free_open_app);
                } else {
                    holder.actionButton.setText(R.string.free_download);
                }
            } else {
                holder.actionButton.setText(R.string.view_detail);
                // For non-download ads of view type 101, the button's compound drawables are
                // cleared, leaving the "view detail" label without icons.
                if(bean.view_type == 101){
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
            }
        }
    }

    /**
     * 设置信息流广告的下载监听
     */
    public static void bindFeedDownloadListener(final TTNativeAd ad, int adSlotId, String uuid, String codeId) {
        // Feed version of the splash download binding: it uses the same map, keying by
        // ad.hashCode(), the same stale check through isCurrent, and the same removal on finish or
        // failure. Because the map is shared, a splash ad and a feed ad with the same hashCode
        // block each other.
        if (ad == null) {
            return;
        }
        //已在下载中
        if (downloadListeners.containsKey(ad.hashCode())) {
            Toast.makeText(QubaApplication.getInstance(), "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

            private boolean started;

            /**
             * 下载中，会调用多次
             *
             * @param totalBytes 下载总大小
             * @param currBytes 当前下载的大小
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) return; // 通过清除监听，解决弱引用回调问题
                // Logs the byte count on every progress callback, which the SDK sends many times
                // per download.
                Logger.log(TAG, "currBytes =" + currBytes);
                if (!started) {
                    started = true;
                    Toast.makeText(QubaApplication.getInstance(), "开始下载，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                    Logger.log(TAG, "feed download started");
                }
            }

            /**
             * 下载暂停
             *
             * @param totalBytes 下载总大小
             * @param currBytes 当前下载的大小
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) return;

                if (totalBytes > 0) {
                    Logger.log(TAG, "feed download paused, percent: " + currBytes * 100 / totalBytes);
                }
            }

            /**
             * 下载失败
             *
             * @param totalBytes 下载总大小
             * @param currBytes 当前下载的大小
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) return;

                // Failure frees the key so the next creative click can register a new listener.
                downloadListeners.remove(ad.hashCode());
                Logger.log(TAG, "feed download failed, please re-download");
            }

            /**
             * 安装完成
             *
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrent()) return;
                Logger.log(TAG, "feed install finished, click to open");
            }

            /**
             * 下载完成
             *
             * @param totalBytes 下载总大小
             * @param fileName 文件名字
             * @param appName 下载的APK的名字
             */
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrent()) return;

                // Finishing frees the key as well; after that, install events reach this listener
                // only if it is still the current one.
                downloadListeners.remove(ad.hashCode());
                Logger.log(TAG, "feed download finished, click to install");
            }

            @Override
            public void onIdle() {
                if (!isCurrent()) return;
                // Clearing started lets the next active phase show the start toast again.
                started = false;
            }

            private boolean isCurrent() {
                TTAppDownloadListener downloadListener = downloadListeners.get(ad.hashCode());
                return downloadListener == this;
            }
        };

        //设置下载监听
        ad.setDownloadListener(downloadListener);
        //监听下载进度需要注意弱引用的问题
        downloadListeners.put(ad.hashCode(), downloadListener);
    }

    public static void reportEvent(String event) {
    }

    /**
     * Returns the configured code id for a slot, or an empty string when the slot has no TT unit.
     */
    public static String getCodeId(int adSlotId) {
        if (slotConfigs != null && slotConfigs.get(adSlotId) != null) {
            return slotConfigs.get(adSlotId).getCodeId();
        }
        return "";
    }

    /**
     * 初始化sdk
     */
    public static void initSdk(Context context, String appId, boolean bDebug) {
        // Runs at most once: an empty appId or an SDK that has already started returns at once. If
        // init throws, the flag stays false, so a later call tries again.
        if (TextUtils.isEmpty(appId) || sdkInitialized) {
            return;
        }
        try {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(getAppName(context))
                    .useTextureView(true) //使用TextureView控件播放视频
                    .titleBarTheme(1)//落地页主题
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(bDebug)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false) //是否支持多进程
                    .build());
            // The flag is set and the cached loader is replaced with one built from the given
            // context, overriding any loader that getAdNative created earlier.
            sdkInitialized = true;
            adNative = TTAdSdk.getAdManager().createAdNative(context);
            Log.d(TAG, "头条SDK初始化成功");
        } catch (Exception e) {
            Log.e(TAG, "头条SDK初始化失败");
            e.printStackTrace();
        }
    }

    /**
     * Reads the app label from the package manager and casts it to String. Any exception,
     * including a cast failure when the label is not a String, leaves the result empty.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * 激励视频广告加载接口
     */
    public static void loadRewardVideoAd(AdRequest request, final RewardVideoListener.RewardVideoCallback callback,
                                         AdFallback fallback, String uid) {
        // A null request or an SDK that has not started reports error 30006 to the callback, if
        // there is one, and also logs it; nothing is requested.
        if (request == null || !sdkInitialized) {
            if (callback != null) {
                callback.onError(30006, "请求TT激励视频广告错误");
            }
            Log.e(TAG, "请求TT激励视频广告错误30006");
            return;
        }
        request.setSource(1);
        // The slot asks for a 1080x1920 image with an empty reward name, a zero amount and the
        // given uid. Request orientation 0 maps to 2 and any other value maps to 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(request.getAdCount())
                .setImageAcceptedSize(1080,1920)
                .setRewardName("") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID(uid)//用户id
                .setOrientation(request.getOrientation() == 0 ? 2 : 1)//期望视频的播放方向
                .build();
        getAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // When a fallback exists and is not finished, it is told to load the next source,
                // with "tt" naming the failed one, and the callback is not called. The callback
                // sees the SDK error only when no fallback is left to try.
                if (fallback != null && !fallback.isFinished()) {
                    fallback.loadNext("tt");
                } else {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                Log.e(TAG, "请求TT激励视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad runs the same fallback chain, but reports -1 with its own message
                // instead of an SDK code.
                if (ad == null) {
                    if (fallback != null && !fallback.isFinished()) {
                        fallback.loadNext("tt");
                    } else {
                        if (callback != null) {
                            callback.onError(-1, "请求TT激励视频广告无返回数据");
                        }
                    }
                    Log.e(TAG, "请求TT激励视频广告无返回数据");
                    return;
                }
                RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(ad);
                // The ad is wrapped and delivered, and AdReporter.report() runs only when a
                // callback exists, so without a callback a loaded ad is neither delivered nor
                // reported.
                if (callback != null) {
                    callback.onAdLoaded(wrapper);
                    AdReporter.report();
                }
            }

            @Override
            public void onRewardVideoCached() {
                //视频缓存成功的回调
            }

        });
    }

    /**
     * 全屏视频广告加载接口
     */
    public static void loadFullScreenVideoAd(AdRequest request, final FullScreenVideoCallback callback,
                                             AdFallback fallback, String extra) {
        // Same guard as the reward path with the same 30006 code; this method logs under "uad_log"
        // instead of TAG.
        if (request == null || !sdkInitialized) {
            if (callback != null) {
                callback.onError(30006, "请求TT全屏视频广告错误");
            }
            Log.e("uad_log", "请求TT全屏视频广告错误30006");
            return;
        }
        request.setSource(1);
        Log.d("uad_log", "请求TT全屏视频广告 unitId = " + request.getCodeId());
        // Same slot settings and orientation mapping as the reward path, but with no reward fields
        // and no user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(request.getAdCount())
                .setImageAcceptedSize(1080,1920)
                .setOrientation(request.getOrientation() == 0 ? 2 : 1)//期望视频的播放方向
                .build();
        // Builds a new loader for each call from the application instance, rather than using the
        // cached one from getAdNative.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(QubaApplication.getInstance());
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            //请求广告失败
            @Override
            public void onError(int code, String message) {
                // Same fallback rule as the reward path: the callback gets the error only when no
                // unfinished fallback exists.
                if (fallback != null && !fallback.isFinished()) {
                    fallback.loadNext("tt");
                } else {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
                Log.e("uad_log", "请求TT全屏视频广告失败 " + code + " : " + message);
            }

            //广告加载成功
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (ad == null) {
                    if (fallback != null && !fallback.isFinished()) {
                        fallback.loadNext("tt");
                    } else {
                        if (callback != null) {
                            callback.onError(-1, "请求TT全屏视频广告无返回数据");
                        }
                    }
                    Log.e("uad_log", "请求TT全屏视频广告无返回数据");
                    return;
                }
                // The wrapper is created before the callback check, so it is logged even when
                // there is no callback to receive it.
                final FullScreenVideoAdWrapper wrapper = new FullScreenVideoAdWrapper(ad);
                Log.d("uad_log", "请求TT全屏视频广告成功 " + wrapper.toString());
                if (callback != null) {
                    callback.onAdLoaded(wrapper);
                    AdReporter.report();
                }
            }

            //广告已缓存
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * Banner广告加载接口
     */
    public static void loadBannerAd(AdRequest request, final AdLoader.AdBannerListener listener){
        // A null listener gets nothing. A null request gets onAdFailed().
        if(listener == null){
            // This loader does not check sdkInitialized or slotConfigs; it uses the request's code
            // id and express size directly.
            return;
        }
        if(request == null){
            listener.onAdFailed();
            return;
        }
        // One banner is requested, with the express view size taken from the request and the image
        // size fixed at 600x300.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(request.getExpressWidth(), request.getExpressHeight())
                .setImageAcceptedSize(600, 300)
                .build();
        getAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log(TAG, "loadBannerExpressAd error:" + message);
                // Only SDK errors reach onAdFailed; an empty result below returns without telling
                // the listener.
                listener.onAdFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.log(TAG, "loadBannerExpressAd onNativeExpressAdLoad");
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // The carousel interval is 30 * 1000 = 30000 ms.
                ad.setSlideIntervalTime(30 * 1000);
                // Only clicks and render success are forwarded; show and render failure are left
                // empty.
                ad.setExpressInteractionListener(new  TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.log(TAG, "loadBannerExpressAd onRenderSuccess");
                        listener.onRenderSuccess(view);
                    }
                });
                // render() runs after the interaction listener is attached, so the render result
                // callbacks reach the listener.
                ad.render();

                // Only interaction type 4 goes on to get the dislike and download listeners below;
                // all other ads stop here after rendering.
                if (ad.getInteractionType() != 4) {
                    return;
                }
                // The dislike dialog is tied to whatever activity AppContext currently reports;
                // every choice is ignored.
                ad.setDislikeCallback(AppContext.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The only download event handled is the first active one, which sets the
                        // shared static flag.
                        if (!downloadStarted) {
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }
                });
            }
        });
    }

    /**
     * 非原生Banner广告
     */
    public static void loadBannerExpressAd(int adSlotId, int expressViewWidth, int expressViewHeight,
                                           final AdLoader.AdListener listener){
        // Same flow as loadBannerAd, except the code id comes from slotConfigs by slot id, and the
        // express size and listener type are passed in directly.
        if(listener == null){
            return;
        }
        // A slot without a tt configuration reports onAdFailed() and sends no request.
        if (slotConfigs == null || slotConfigs.get(adSlotId)== null) {
            listener.onAdFailed();
            return;
        }
        // One banner with the given express size in dp and a fixed 600x300 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotConfigs.get(adSlotId).getCodeId()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 300)
                .build();
        getAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log(TAG, "loadBannerExpressAd error:" + message);
                // SDK errors call onAdFailed; as in loadBannerAd, an empty result returns
                // silently.
                listener.onAdFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.log(TAG, "loadBannerExpressAd onNativeExpressAdLoad");
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Same 30000 ms carousel interval as loadBannerAd.
                ad.setSlideIntervalTime(30 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.log(TAG, "loadBannerExpressAd onRenderSuccess");
                        listener.onRenderSuccess(view);
                    }
                });
                ad.render();

                // Only type-4 ads get the dislike and download listeners; on those, only the first
                // active download event sets the static flag.
                if (ad.getInteractionType() != 4) {
                    return;
                }
                ad.setDislikeCallback(AppContext.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadStarted) {
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }
                });

            }
        });
    }

    /**
     * 加载大小可控的模板信息流
     */
    public static void loadNativeExpressAd(int adSlotId, int index, int expressViewWidth, int expressViewHeight,
                                           final AdLoader.AdRenderListener listener){
        // Loads one template feed ad for a registered slot at the given dp size. A slot without a
        // TT unit calls onAdFailed right away, while SDK errors go to onError with the SDK code.
        if(listener == null){
            return ;
        }
        // A slot without a tt configuration reports onAdFailed().
        if (slotConfigs == null || slotConfigs.get(adSlotId) == null) {
            listener.onAdFailed();
            return;
        }

        // Uses a 640x320 image size, the same one used by the feed and interstitial requests.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotConfigs.get(adSlotId).getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        Logger.log(TAG, "loadInsertScreenAd start slotid=" + slotConfigs.get(adSlotId).getCodeId());
        //请求广告，对请求回调的广告作渲染处理
        getAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log(TAG, "load error ");
                listener.onError(code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result returns without calling any listener method.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.log(TAG, "loadInsertScreenAd 广告被点击");
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Unlike the banner loaders, this one forwards the show event to the
                        // listener, along with clicks and render success; a render failure is only
                        // logged.
                        listener.onAdShow();
                        Logger.log(TAG, "loadInsertScreenAd 广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger.log(TAG, "loadInsertScreenAd onLoadFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.log(TAG, "loadInsertScreenAd 渲染成功" + width + ";" + height);
                        listener.onRenderSuccess(view);
                    }
                });
                // Unlike the banner loaders, every ad here gets a dislike callback. Choosing a
                // reason calls onAdClose; cancel is only logged.
                ad.setDislikeCallback(AppContext.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        Logger.log(TAG, "点击dislike");
                        //用户选择不喜欢原因后，移除广告展示
                        listener.onAdClose();
                    }

                    @Override
                    public void onCancel() {
                        Logger.log(TAG, "点击取消");
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                // render() runs last, after both the interaction and dislike callbacks are
                // attached.
                ad.render();
            }
        });
    }

    /**
     * Loads one interstitial template ad from the request's code id and express size. A null
     * listener returns at once, and SDK errors reach onError with the SDK code.
     */
    public static void loadInteractionAd(final AdRequest request, final AdLoader.AdRenderListener listener){
        if(listener == null){
            return ;
        }

        // A null request reports onAdFailed() and sends no request.
        if(request == null){
            listener.onAdFailed();
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(request.getExpressWidth(), request.getExpressHeight())//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        Logger.log(TAG, "loadInsertScreenAd start slotid=" + request.getSlotId());
        //请求广告，对请求回调的广告作渲染处理
        getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log(TAG, "loadInsertScreenAd onError =" + message);
                listener.onError(code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.log(TAG, "loadInsertScreenAd onNativeExpressAdLoad");
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Logger.log(TAG, "loadInsertScreenAd ads.size=" + ads.size());
                // Only the first ad in the response is used; any others are ignored.
                TTNativeExpressAd mTTAd = ads.get(0);
                // This listener type adds onAdDismiss, which is only logged here and not
                // forwarded.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.log(TAG, "loadInsertScreenAd 广告被点击");
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShow();
                        Logger.log(TAG, "loadInsertScreenAd 广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger.log(TAG, "loadInsertScreenAd onLoadFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.log(TAG, "loadInsertScreenAd 渲染成功");
                        listener.onRenderSuccess(view);
                    }

                    @Override
                    public void onAdDismiss() {
                        Logger.log(TAG, "loadInsertScreenAd 广告关闭");
                    }
                });
                Logger.log(TAG, "mTTAd.render");
                // Rendered before the type check, so non-download ads are fully set up once render
                // is called.
                mTTAd.render();

                // For type-4 ads, the dislike and download listeners attached below have empty
                // bodies.
                if (mTTAd.getInteractionType() != 4) {
                    return;
                }
                mTTAd.setDislikeCallback(AppContext.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                mTTAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }
                });

            }
        });

    }

    /**
     * 加载全屏尺寸的Draw信息流
     */
    public static void loadExpressDrawFeedAd(int adSlotId, int adCount, final AdLoader.AdCallback callback){
        // A slot without a TT unit returns silently and the callback is never called. The callback
        // itself may be null, and every use below checks it.
        if (slotConfigs == null || slotConfigs.get(adSlotId)== null) {
            return;
        }

        float expressViewWidth = net.imoran.tv.common.lib.a.d.c(AppContext.getInstance().getCurrentActivity());
        float expressViewHeight = net.imoran.tv.common.lib.a.d.a(AppContext.getInstance().getCurrentActivity());

        // The ad count comes from the caller, and unlike the other loaders no image size is set.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotConfigs.get(adSlotId).getCodeId()) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望个性化模板广告view的size
                .setAdCount(adCount)
                .build();
        getAdNative().loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors and empty results go to n.a with a message and never reach the callback.
                n.a(QubaApplication.getInstance(), message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    n.a(QubaApplication.getInstance(), "ad is null!");
                    return;
                }

                // Every returned ad gets its own listeners and its own render call; the other
                // loaders use only the first ad.
                for (final TTNativeExpressAd expressAd : ads) {
                    //设置广告的播放状态回调
                    expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                        }

                        // Of the video events, only pause, continue and complete are forwarded to
                        // the callback.
                        @Override
                        public void onVideoAdPaused() {
                            if(callback != null){
                                callback.onVideoPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            if(callback != null){
                                callback.onVideoContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public void onVideoAdComplete() {
                            if(callback != null){
                                callback.onVideoComplete();
                            }
                        }

                        @Override
                        public void onClickRetry() {
                        }
                    });
                    expressAd.setCanInterruptVideoPlay(true);
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The callback gets the expressAd itself together with its view and
                            // size, once for each ad that renders, so a response with several ads
                            // can produce several calls.
                            if(callback != null){
                                callback.onRenderSuccess(expressAd, view, width, height);
                            }
                        }
                    });
                    expressAd.render();
                }
            }
        });

    }

}
