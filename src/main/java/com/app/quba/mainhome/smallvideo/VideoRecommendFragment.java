/*
 * Shows a vertically paged feed of short videos in a RecyclerView, one item per screen, and plays
 * whichever item the snap helper settles on. Each feed response of 8 items is wrapped into AdBean
 * entries in pendingList and merged into dataList, the list the adapter reads, and a draw feed ad
 * is then requested and inserted at drawAdPosition. When a scroll comes to rest, handlePlay starts
 * the snapped item and reports the switch, and checkLoadMore asks for the next page near the end.
 * The loadingData flag lets only one request run at a time and blocks touches meanwhile. A static
 * CountDownTimer shows a banner ad between the 5th and 10th second of some videos, and the
 * visibility and lifecycle callbacks pause, resume and release the players, reward view, network
 * receiver and exposure report.
 */
package com.app.quba.mainhome.smallvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;

import com.app.quba.R;
import com.app.quba.ad.AdLoader;
import com.app.quba.ad.model.AdBean;
import com.app.quba.base.AppConfig;
import com.app.quba.base.QubaApplication;
import com.app.quba.event.ShareEvent;
import com.app.quba.feed.feedholder.adholder.DrawAdTypeHolder;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.loadmore.AutoLoadMoreAdapter;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.smallvideo.detail.YLSmallVideoPlayer;
import com.app.quba.mainhome.smallvideo.detail.adapter.YLListVideoAdapter;
import com.app.quba.mainhome.smallvideo.entity.VideoAdEntity;
import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager;
import com.app.quba.report.VideoReporter;
import com.app.quba.utils.AppCleaner;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.Logger;
import com.app.quba.utils.StatusBarUtil;
import com.app.quba.view.CustomLinearLayoutManager;
import com.app.quba.view.LadderRewardView;
import com.app.quba.view.VSwipeRefreshLayout;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gyf.immersionbar.ImmersionBar;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.entity.MediaList;
import com.yilan.sdk.net.NSubscriber;
import com.yilan.sdk.net.request.YLFeedRequest;

import java.util.ArrayList;
import java.util.List;

import net.imoran.tv.common.lib.utils.LogUtils;
import net.imoran.tv.common.lib.utils.NetworkUtils;
import net.imoran.tv.common.lib.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hooks into its base class through onVisibilityChanged, onFragmentShown, getPageName and
 * initStatusBar; all other state lives in the fields below.
 */
public class VideoRecommendFragment extends FloatWindowFragment {

    private View rootView;

    private VSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout networkErrorLayout;
    private RelativeLayout videoContainer;
    private RecyclerView recyclerView;
    private PagerSnapHelper snapHelper;
    private CustomLinearLayoutManager layoutManager;

    private YLListVideoAdapter videoAdapter;
    private AutoLoadMoreAdapter loadMoreAdapter;
    /**
     * Handed to YLListVideoAdapter in initViews, so adapter positions index straight into it; it
     * holds video items (type 200) and draw ads (type 105) mixed together.
     */
    private List<AdBean> dataList;
    /**
     * Staging list for one response's video items; it is cleared on every response and then
     * appended to dataList.
     */
    private ArrayList<AdBean> pendingList;
    /**
     * Used as the adapter's start position and as the first scroll target in initViews.
     */
    private int startPosition;
    private RelativeLayout pageContainer;

    private LadderRewardView ladderRewardView;

    /**
     * Set by checkLoadMore before it asks for a page, so further idle scrolls do not ask again;
     * setLoadingState or a missing network clears it.
     */
    private boolean loadingMore = false;

    /**
     * True while a feed request is in flight; the touch listener swallows touches while it is set.
     */
    private boolean loadingData;
    /**
     * current Play Video Index
     */
    private int currentPlayIndex = 0;

    private boolean firstLoad = true;

    private YLExposureReport exposureReport;

    private int pageOffset;

    private int cursor;

    /**
     * The view handlePlay last acted on; if the snapped view is still this one, handlePlay does
     * nothing.
     */
    private View currentSnapView;

    /**
     * Lets the tab background broadcast go out at most once for this fragment instance.
     */
    private boolean homeTabPending = true;

    /**
     * Counts the tall videos in the latest response only; it is reset before each response is
     * scanned.
     */
    private int tallVideoCount = 0;

    /**
     * Index where the next draw ad goes, added to adInsertOffset; a refresh resets it to one ad
     * interval.
     */
    int drawAdPosition = AdLoader.getAdInterval(118);

    /**
     * Added to drawAdPosition when an ad is inserted. After a refresh it takes dataList.size()
     * just after the list was cleared, so in both branches it ends at 0.
     */
    private int adInsertOffset = 0;

    //ad timer for realtime ad
    public static CountDownTimer adTimer;
    //ad container for realtime ad
    private FrameLayout adBannerContainer;
    //flag for realtime ad is visible
    public static boolean adVisible;

    private boolean adHidden;

    /**
     * initViews has to run before initListeners, because the listeners attach to the adapters and
     * views that initViews creates.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setFloatWindowEnabled(true);
        rootView = inflater.inflate(R.layout.activity_small_video, container, false);
        initViews();
        initListeners();
        // A view built again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Shared flag for YLSmallVideoPlayer is updated first; a shown page then tries to play the
     * snapped item, and a hidden one stops the draw ad timer, releases every player and stops the
     * reward view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        YLSmallVideoPlayer.isUserVisible = isVisibleToUser;

        Logger.debug("VideoRecommendFragment", " isVisible"+isVisibleToUser);

        if (isVisibleToUser) {
            handlePlay();
        } else {

            DrawAdTypeHolder.stopTimer();
            // Forgetting the snapped view makes handlePlay start the same item again when the page
            // comes back, instead of returning early.
            currentSnapView = null;

            JZVideoPlayer.releaseAllVideos();

            if (ladderRewardView != null){
                ladderRewardView.stop();
            }
        }
    }

    private void refreshLadderReward(){
        if (ladderRewardView != null){
            ladderRewardView.start(LadderRewardView.DEFAULT_MODE);
        }

    }


    /**
     * Resumes or pauses the shared VideoPlayerManager for the VIEDO source and starts or stops the
     * reward view along with it.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible){
            LogUtils.debug("VideoRecommendFragment", "11111");
            refreshLadderReward();
            VideoPlayerManager.getInstance().resume(VideoPlayerManager.PlaySource.VIEDO);

        }else {
            if (ladderRewardView != null){
                ladderRewardView.stop();
            }
            VideoPlayerManager.getInstance().pause(VideoPlayerManager.PlaySource.VIEDO);
        }
    }

    /**
     * Each showing asks for the first page again; if a request is still running, the loadingData
     * check in loadVideoList drops this call.
     */
    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();

        loadVideoList(0);

    }

    /**
     * Reacts to connectivity broadcasts only while pageVisible is set. Any exception inside the
     * handler is caught and logged rather than thrown.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {

                if(!pageVisible) return;

                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    View view = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                        int type = activeNetInfo.getType();
                        String typeName = activeNetInfo.getTypeName();

                        // The error layout is refreshed before the network type is checked, so it
                        // is hidden again as soon as any network returns.
                        updateNetworkErrorView();
                        switch (type) {
                            // On mobile data, the snapped video's player shows its Wi-Fi tip
                            // unless the player library's static flag says the tip was shown
                            // already.
                            case ConnectivityManager.TYPE_MOBILE://移动网络
                                Logger.debug("quba", "有网络");
                                if (vh != null && vh instanceof SmallVideoHolder
                                        && ((SmallVideoHolder) vh).player != null){
                                    if (!NetworkUtils.isWifi(getActivity())
                                            && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                                        ((SmallVideoHolder) vh).player.showWifiTip();

                                    }
                                }
                                break;
                            case ConnectivityManager.TYPE_WIFI://WIFI网络
                                Logger.debug("quba", "wifi");
                                if (vh != null && vh instanceof SmallVideoHolder){
                                    YLSmallVideoPlayer ylSmallVideoPlayer = ((SmallVideoHolder) vh).player;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // With no network, every player is released and the error layout is shown.
                        Logger.debug("quba", "无网络");
                        JZVideoPlayer.releaseAllVideos();
                        updateNetworkErrorView();

                    }
                }
            } catch (Exception e) {
                Logger.error("VideoRecommendFragment", "netReceiver error:" + e.getMessage());
            }
        }
    };

    /**
     * Called from onResume and paired with unregisterNetworkReceiver in onStop.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; onStop catches and logs this.
        getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Shows or hides the error layout and returns whether a network is available; loadVideoList
     * uses the return value as its gate.
     */
    private boolean updateNetworkErrorView() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            return false;
        }
        networkErrorLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * A pageIndex of 0 refreshes from the start; load more always passes 1. Each request asks for
     * 8 items, and the answer arrives in the NSubscriber below.
     */
    private void loadVideoList(final int pageIndex) {
        if (!updateNetworkErrorView()) {
            // Clearing loadingMore lets a later idle scroll try again once the network is back;
            // loadingData is not touched because no request was started.
            loadingMore = false;
            return;
        }

        // Only one request runs at a time. setLoadingState(false) on any answer, error or
        // exception is what clears this flag.
        if (loadingData) return;
        loadingData = true;

        if (pageIndex == 0){
            // A refresh puts the first ad slot back at one interval, clears the paging counters
            // and shows the spinner before the request goes out.
            drawAdPosition = AdLoader.getAdInterval(118);
            videoAdapter.setStartPosition(0);
            swipeRefreshLayout.setRefreshing(true);
            cursor = 0;
            pageOffset = 0;
        }


        try {

            YLFeedRequest.instance().ugcList(pageIndex, 8,
                    new NSubscriber() {

                        @Override
                        public void onNext(Object data) {
                            handleMediaList((MediaList) data);
                        }


                        @Override
                        public void onError(Throwable t) {
                            Logger.debug("VideoRecommendFragment", "getSmallVideoList OnFailed:"+t.getMessage());
                            setLoadingState(false);
                            // The load-failed footer is only shown when RecyclerView is not in a
                            // layout pass, since changing the adapter during layout throws
                            // IllegalStateException.
                            if (!recyclerView.isComputingLayout()) {
                                loadMoreAdapter.showLoadFailed();
                            }
                        }

                        // Turns one response into pendingList, decides whether most videos are
                        // tall, then merges the page and asks for an ad. Every path clears the
                        // loading state.
                        public void handleMediaList(MediaList mediaList) {
                            super.onNext(mediaList);

                            try {
                                Logger.debug("VideoRecommendFragment", "getSmallVideoList onNext");
                                // A null response or null data ends the load and leaves the list
                                // as it was.
                                if (mediaList == null
                                        || mediaList.getData() == null) {
                                    setLoadingState(false);
                                    return;
                                }

                                if (pageIndex == 0) {
                                    dataList.clear();

                                }

                                pendingList.clear();
                                tallVideoCount = 0;

                                for (int i = 0; i < mediaList.getData().size(); i++) {

                                    countTallVideo(mediaList.getData().get(i));

                                    // 200: video item
                                    AdBean adBean = new AdBean(200);
                                    adBean.videoAdEntity = new VideoAdEntity(mediaList.getData().get(i));
                                    // position is the item's index inside this response, not its
                                    // index in dataList.
                                    adBean.videoAdEntity.position = i;

                                    pendingList.add(adBean);
                                }

                                // Integer division decides the cut-off: with 8 items, 4 tall ones
                                // set the flag; with 7 items, 7/2 = 3, so 3 are enough.
                                if (tallVideoCount >= mediaList.getData().size()/2) {
                                    QubaHomeActivity.isVideoHeightBig = true;
                                } else {
                                    QubaHomeActivity.isVideoHeightBig = false;
                                }

                                // The first time a response is mostly tall videos, a local
                                // broadcast asks the home screen to set up its tab background;
                                // homeTabPending stops it from going out again.
                                if (QubaHomeActivity.isVideoHeightBig && homeTabPending) {
                                    homeTabPending = false;
                                    Intent intentTab = new Intent();
                                    intentTab.setAction("action_home_init_tab_bg");
                                    intentTab.putExtra("reason","key_video_page");
                                    LocalBroadcastManager.getInstance(QubaApplication.getInstance()).sendBroadcast(intentTab);
                                }

                                if (pageIndex == 0){
                                    adInsertOffset = dataList.size();
                                } else {
                                    adInsertOffset = 0;
                                }

                                Logger.debug("VideoRecommendFragment", "isVideoHeightBig="+QubaHomeActivity.isVideoHeightBig);

                                // Loading is cleared before the list is merged and the ad is
                                // requested, so a failure in those steps cannot leave the feed
                                // stuck in loading.
                                setLoadingState(false);

                                updateDataList(pageIndex);

                                // One draw ad request follows every page that arrives, refresh or
                                // load more.
                                fetchDrawFeedAd();
                            } catch (Exception e) {

                                // Any failure while building the page ends loading and shows the
                                // retry footer.
                                setLoadingState(false);
                                loadMoreAdapter.showLoadFailed();
                                Logger.error("VideoRecommendFragment", "loadData error:" + e.getMessage());
                            }

                        }
                    });

        } catch (Exception e) {
            setLoadingState(false);
            Logger.error("quba", "getSmallVideoList error:" + e.getMessage());
        }


    }

    /**
     * Works out how tall the video would be on screen and counts it as tall when it nearly fills
     * the screen. A zero width or height is skipped, which also avoids dividing by zero.
     */
    private void countTallVideo(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        int w = mediaInfo.getVideo_w();
        int h = mediaInfo.getVideo_h();
        if ((w == 0) || (h == 0)) {
            return;
        }

        int height = ScreenUtils.getScreenHeight(getContext());
        int width = ScreenUtils.getScreenWidth(getContext());

        int imageH;
        // Worked example on a 1080x2160 screen: a 720x1280 video is narrower and shorter than the
        // screen, so imageH = 1080*1280/720 = 1920. A 1080x2400 video fills the width, so imageH =
        // 1080*2400/1080 = 2400.
        if (w >= width) {
            imageH = width * h / w;
        } else {
            if (h >= height) {
                imageH = height;
            } else {
                imageH = width * h / w;
            }
        }

        // Only the tab height is divided by 5. With a 150 px tab the cut-off on a 2160 px screen
        // is 2160 - 30 = 2130, so 2400 counts as tall and 1920 does not.
        if (imageH >= height - getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height) / 5) {
            tallVideoCount++;
        }
    }

    /**
     * Both load flags and the spinner move together, so clearing one without the other cannot
     * happen here.
     */
    private void setLoadingState(boolean loading) {
        loadingData = loading;
        loadingMore = loading;
        swipeRefreshLayout.setRefreshing(loading);
    }

    /**
     * The page is appended after pendingList is filled. recyclerView.getAdapter() is the load-more
     * wrapper, so the notify and finishLoading both reach the wrapper and its footer.
     */
    private void updateDataList(int pageIndex) {
        try {
            if (pageIndex == 0) {
                dataList.clear();
            }
            dataList.addAll(pendingList);
            recyclerView.getAdapter().notifyDataSetChanged();

            loadMoreAdapter.finishLoading();

        } catch (Exception e) {
            Logger.error("quba", "handleDataList error:" + e.getMessage());
        }
    }


    /**
     * Only a rendered ad changes anything. The same 118 goes to getAdInterval for the spacing, and
     * show, click and render failure are left empty.
     */
    private void fetchDrawFeedAd() {

        AdLoader.loadDrawFeedAd(118, 2, new AdLoader.AdCallback() {
            @Override
            public void onRenderSuccess(TTNativeExpressAd ad, View view, float width, float height) {
                Logger.error("fetchDrawFeedAd", "onRenderSuccess");

                // The size before the insert shows whether insertDrawAd really added the ad, since
                // it drops ads whose slot lies past the end.
                int size = dataList.size();
                insertDrawAd(drawAdPosition, ad);
                // The next slot moves by the interval plus one, because the inserted ad now takes
                // up an index itself. With an interval of 4, ads go to index 4, then 9, then 14.
                // A dropped ad leaves the slot for the next page.
                if (dataList.size() > size) {
                    drawAdPosition += AdLoader.getAdInterval(118) + 1;
                }

                // The wrapped adapter is told about the change directly; the ad sits in the same
                // dataList it reads.
                videoAdapter.notifyDataSetChanged();

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onRenderFail() {

            }

        });

    }

    /**
     * An index equal to dataList.size() appends at the end. With 8 videos, slot 4 takes the ad,
     * but slot 9 is skipped until more items arrive.
     */
    private void insertDrawAd(int position, TTNativeExpressAd ttNativeExpressAd){
        if (dataList == null) {
            return;
        }

        if ((adInsertOffset + position) <= dataList.size()) {

            Logger.debug("fetchDrawFeedAd", "insertPosition:" + (adInsertOffset + position));

            // 105: draw feed ad
            AdBean adBean = new AdBean(105);
            adBean.expressAd = ttNativeExpressAd;
            dataList.add(adInsertOffset + position, adBean);

        }
    }


    /**
     * Builds the one-item-per-page list: PagerSnapHelper snaps each scroll to a single child, the
     * vertical layout manager lays them out, and the load-more wrapper sits around the video
     * adapter.
     */
    private void initViews() {

        swipeRefreshLayout = (VSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);

        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error_layout);

        videoContainer = (RelativeLayout) rootView.findViewById(R.id.video_container);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.small_video_recycler);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        pageContainer = (RelativeLayout) videoContainer.findViewById(R.id.rl_page_container);

        ladderRewardView = (LadderRewardView) rootView.findViewById(R.id.video_ladder);
        ladderRewardView.setPage(getClass().getSimpleName());
        refreshLadderReward();


        layoutManager = new CustomLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // dataList is created only once, so a view built again for this fragment reuses the items
        // already loaded; pendingList is always new.
        if (dataList == null) {
            dataList = new ArrayList<AdBean>();
        }
        pendingList = new ArrayList<>();

        videoAdapter = new YLListVideoAdapter(getActivity(), dataList);
        videoAdapter.setStartPosition(startPosition);

        loadMoreAdapter = new AutoLoadMoreAdapter(getActivity(), videoAdapter);
        // The RecyclerView gets the wrapper, not videoAdapter; the footer and its retry and
        // load-more callbacks come from the wrapper.
        recyclerView.setAdapter(loadMoreAdapter);

        layoutManager.scrollToPositionWithOffset(startPosition, 0);

        // Top padding equal to the status bar height keeps the page content below the status bar.
        pageContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);


        adBannerContainer = (FrameLayout) rootView.findViewById(R.id.video_ad_banner);
    }

    private void initListeners() {
        // Retry from the footer reloads from the first page; the footer's own load-more asks for
        // page 1, like checkLoadMore does.
        loadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onRetry() {
                Logger.info("VideoRecommendFragment", "onRetry ");

                loadVideoList(0);
            }

            @Override
            public void onLoadMore() {
                Logger.info("quba", "onLoadMore " );

                loadVideoList(1);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the touch, so the list cannot be dragged while a request
                // is in flight.
                if (loadingData) {
                    return true;
                }


                return false;
            }
        });
        // Attach stamps when an item came on screen, and detach passes its position to
        // reportExposure, which pairs the two.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

                //启动曝光
                try {
                    Logger.debug("quba", "onChildViewAttachedToWindow");
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder != null) {
                        int position = holder.getAdapterPosition();
                        // Positions outside dataList, such as NO_POSITION (-1) or a footer row,
                        // are skipped.
                        if (position >= 0 && dataList != null && position < dataList.size()) {
                            AdBean adBean = dataList.get(position);

                            if (adBean != null && adBean.videoAdEntity != null) {

                                adBean.videoAdEntity.explosureTime = System.currentTimeMillis();

                                Logger.debug("VideoRecommendFragment", "曝光统计开始->" + adBean.videoAdEntity.mediaInfo.getTitle());
                            }
                        }
                    }


                } catch (Exception e) {
                    Logger.error("VideoRecommendFragment", "onChildViewAttachedToWindow error:" + e.getMessage());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                Logger.debug("quba", "onChildViewDetachedFromWindow");
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder != null) {
                    reportExposure(holder.getAdapterPosition());
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                switch (newState) {
                    // Work is done only once the list is idle: play the snapped item, then see
                    // whether the end is near.
                    case RecyclerView.SCROLL_STATE_IDLE:

                        handlePlay();


                        checkLoadMore();

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


            }


        });

        videoAdapter.setListener(new YLListVideoAdapter.VideoAdapterListener() {
        });

        // Pull to refresh reloads from the first page through the same gate as every other load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadVideoList(0);

            }
        });

    }

    /**
     * Measures how long the item was on screen and how long it played. It logs only when playback
     * started at least 500 ms ago, then zeroes both times so a later detach logs nothing.
     */
    private void reportExposure(int position) {

        try {

            if (dataList == null) {
                return;
            }

            if (position >= 0 && position < dataList.size()) {
                AdBean adBean = dataList.get(position);

                if (adBean != null && adBean.videoAdEntity != null) {
                    VideoAdEntity videoAdEntity = adBean.videoAdEntity;

                    long explosureTime = System.currentTimeMillis() - videoAdEntity.explosureTime;

                    long playingTime = System.currentTimeMillis() - videoAdEntity.startPlayTime;


                    // Example: startPlayTime 2000 ms ago gives playingTime 2000 and passes; a
                    // startPlayTime of 0 means no start was recorded and is skipped.
                    if (playingTime >= 500 && videoAdEntity.startPlayTime > 0) {

                        Logger.debug("quba", "曝光统计结束-> @播放时长 = " + playingTime + "&曝光时长 = " + explosureTime);

                        videoAdEntity.startPlayTime = 0;
                        videoAdEntity.explosureTime = 0;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("VideoRecommendFragment", "exposureImp error:" + e.getMessage());
        }
    }


    /**
     * Starts playback for the snapped item, but only when the page is visible and a network
     * exists; otherwise all players are released.
     */
    private void handlePlay() {
        try {

            if (!getUserVisibleHint()) return;


            if (layoutManager == null || snapHelper == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
                JZVideoPlayer.releaseAllVideos();
                return;
            }
            View view = snapHelper.findSnapView(layoutManager);
            // Idle callbacks that settle on the same page return here, so the playing video is not
            // restarted.
            if (view == currentSnapView) return;

            currentSnapView = view;

            // Every player is released before the new one starts, so only one plays at a time.
            JZVideoPlayer.releaseAllVideos();


            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(currentSnapView);

            // The draw ad timer is stopped on every page change; a draw ad holder starts its own
            // again below.
            DrawAdTypeHolder.stopTimer();

            if (holder instanceof SmallVideoHolder) {
                // Off Wi-Fi, when the tip has not been shown, the tip comes up and play is still
                // called; only the Wi-Fi branch also resumes the shared player manager.
                if (!NetworkUtils.isWifi(getActivity())
                        && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                    ((SmallVideoHolder) holder).player.showWifiTip();
                    ((SmallVideoHolder) holder).player.play();


                } else {
                    ((SmallVideoHolder) holder).player.play();
                    VideoPlayerManager.getInstance().resume(VideoPlayerManager.PlaySource.VIEDO);
                }


                // Layout positions past dataList, such as the footer row, report nothing.
                if (holder.getLayoutPosition() < dataList.size()) {
                    MediaInfo newMediaInfo = dataList.get(holder.getLayoutPosition()).videoAdEntity.mediaInfo;

                    // slideUp is true when the user moved to a higher index, for example from item
                    // 2 to item 3.
                    boolean slideUp = currentPlayIndex < holder.getLayoutPosition();

                    // currentPlayIndex still holds the previous item at this point, so the switch
                    // report pairs the old video with the new one. It starts at 0, so the first
                    // switch names item 0 as the previous video. A refreshed list may have lost
                    // that index or hold an ad there; the report then names no previous video.
                    AdBean previous = currentPlayIndex < dataList.size() ? dataList.get(currentPlayIndex) : null;
                    VideoReporter.reportSwitch(previous != null && previous.videoAdEntity != null
                            ? previous.videoAdEntity.mediaInfo.getVideo_id() : null, newMediaInfo, slideUp);
                    VideoReporter.reportPlay(newMediaInfo, true);

                    // Updated only after the switch report, which still needs the previous index.
                    currentPlayIndex = holder.getLayoutPosition();

                    // The shared counter holds the index just started; startAdCountdown reads it
                    // to choose the videos that get a banner.
                    VideoAdsManager.count = currentPlayIndex;

                    startAdCountdown(newMediaInfo);
                }

            } else if (holder != null && holder instanceof DrawAdTypeHolder) {
                // A draw ad page is handed its own AdBean so the holder can show that ad.
                if (holder.getLayoutPosition() < dataList.size()) {
                    ((DrawAdTypeHolder) holder).showDrawAd(dataList.get(holder.getLayoutPosition()));
                }
            }
        } catch (Exception e) {
            Logger.error("VideoRecommendFragment", "handlePlay error:" + e.getMessage());

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The item count comes from the wrapper. Example: with 16 items, a last visible position of 11
     * meets 11 >= 16 - 5, so the next page is requested five items before the end.
     */
    private void checkLoadMore() {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();

        Logger.debug("quba", "isLoadMore: "+(lastVisiblePosition >= (itemCount - 5)) + "isLoadingMore:" + loadingMore);
        if (lastVisiblePosition >= (itemCount - 5) && !loadingMore) {
            // loadingMore is set before the call; if a request is already running, loadVideoList
            // returns and that request's answer clears the flag.
            loadingMore = true;
            Logger.debug("quba", "addOnScrollListener onLoadMore ");

            loadVideoList(1);
        }
    }


    /**
     * Registers the network receiver, resumes the paused player and starts exposure listening; the
     * status bar is set to light icons only while this page is the one shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            registerNetworkReceiver();

            JZVideoPlayer.goOnPlayOnResume();

            startExposureReport();

            if (getUserVisibleHint()) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .init();
            }
        } catch (Exception e) {
            Logger.error("VideoRecommendFragment", "onResume error:" + e.getMessage());

        }


    }

    /**
     * Unregistering in onStop pairs with registering in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();


        try {
            unregisterNetworkReceiver();
        } catch (Exception e) {
            Logger.error("VideoRecommendFragment", "onStop error:" + e.getMessage());

        }

    }

    /**
     * The draw ad timer is stopped, the player is paused and exposure listening ends, so nothing
     * plays or counts while the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();


        try {

            DrawAdTypeHolder.stopTimer();

            JZVideoPlayer.goOnPlayOnPause();

            stopExposureReport();
        } catch (Exception e) {
            Logger.error("VideoRecommendFragment", "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
    }


    /**
     * The report is created once with the list and adapter and reused on later resumes.
     */
    private void startExposureReport() {
        if (exposureReport == null) {
            exposureReport = new YLExposureReport(recyclerView, videoAdapter);
        }
        exposureReport.startListening();
    }

    /**
     * The item on screen is reported before listening stops, so its exposure is not lost on pause.
     */
    private void stopExposureReport() {
        if (exposureReport != null) {
            exposureReport.reportCurrentView();
            exposureReport.stopListening();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A full-screen or tiny player is backed out of first; the players are released anyway.
        JZVideoPlayer.backPress();


        JZVideoPlayer.releaseAllVideos();

        AppCleaner.clear();

        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);

        // The static countdown would go on after the page is gone.
        if (adTimer != null) {
            adTimer.cancel();
            removeAdView();
            adTimer = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {
        Logger.debug("VideoRecommendFragment", "ShareMessage code=" + event.code);
    }

    @Override
    protected String getPageName() {
        // Page name handed to the base class.
        return "p_quba_video_detail";
    }

    /**
     * Sets light status bar icons on a dark background, the same as onResume does while visible.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Any earlier countdown is cancelled and its banner removed first, so only one timer runs at a
     * time. A banner is planned only for videos of 5 seconds or more whose index leaves 3 when
     * divided by 5 (3, 8, 13, ...), and only when AppConfig.adClosed is false.
     */
    private void startAdCountdown(final MediaInfo info) {
        if (adTimer != null) {
            adTimer.cancel();
            removeAdView();
            adTimer = null;
        }
        Logger.debug("VideoRecommendFragment",info.getDuration() + ":" + VideoAdsManager.count);
        if (info.getDuration() < 5 || VideoAdsManager.count % 5 != 3 || AppConfig.adClosed){
            return;
        }
        // The duration is treated as seconds and cast to long before the multiply, so the
        // millisecond count cannot overflow int. Ticks come once per second.
        adTimer = new CountDownTimer(info.getDuration() * (long)1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time is duration minus time left. For a 30 s video, 25000 ms left means
                // 5000 ms elapsed, which opens the window; it closes once 10000 ms have passed.
                if (info.getDuration() *  (long)1000 - millisUntilFinished >= 5 * (long)1000 &&
                        info.getDuration() *  (long)1000 - millisUntilFinished< 10 * (long)1000){
                    // adVisible is set as soon as loading starts, so later ticks in the window do
                    // not ask for a second banner.
                    if (!adVisible){
                        loadAdView();
                    }
                }

            }

            @Override
            public void onFinish() {
                // The banner is taken down when the countdown ends.
                removeAdView();
            }
        };
        adTimer.start();
    }

    /**
     * Clears and hides the container and resets adVisible, so the next qualifying video can load a
     * banner again.
     */
    private void removeAdView(){
        if (adBannerContainer != null) {
            adHidden = true;
            adBannerContainer.removeAllViews();
            adBannerContainer.setVisibility(View.GONE);
            adVisible = false;
            Logger.debug("VideoRecommendFragment","removeAdView");
        }

    }

    /**
     * adVisible is set before the banner request, which arrives asynchronously. A failed load
     * leaves it set until removeAdView resets it.
     */
    private void loadAdView(){
        Logger.debug("VideoRecommendFragment","loadAdView");
        adVisible = true;
        AdLoader.getInstance().loadBannerAd(220, new AdLoader.AdListener() {
            @Override
            public void onAdClose() {

            }

            @Override
            public void onRenderSuccess(View view) {
                adHidden = false;
                Logger.debug("VideoRecommendFragment","onShow");
                // The rendered view replaces whatever the container held and slides in from the
                // right.
                if (adBannerContainer != null) {
                    adBannerContainer.setVisibility(View.VISIBLE);
                    adBannerContainer.removeAllViews();
                    adBannerContainer.addView(view);
                    Animation animation = AnimationUtils.loadAnimation(AppContext.getInstance().getContext(), R.anim.slide_in_from_right);
                    adBannerContainer.startAnimation(animation);
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailed() {
                Logger.debug("loadAdView", "onAdFailed");
            }
        });
    }



}
