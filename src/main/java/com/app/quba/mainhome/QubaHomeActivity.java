/*
 * Hosts the app's home screen: a pager of four or five tab fragments, driven by a bottom
 * navigation bar, the tab clicks, local broadcasts and incoming intents. The tab list is built
 * from the SDK level and a config flag before the pager adapter is created, because the adapter's
 * page count and its position-to-fragment mapping both read that list. The activity is also the
 * callback target of the game SDK: a local broadcast receiver stores the current game's id, name
 * and play time, and the exit-info callback later reports those fields to the server for a reward
 * dialog. It also runs the withdraw guide, which leads to a permission request and then a one-shot
 * location fix stored in preferences. The float video window follows the shared player through a
 * listener added on resume, and the back key goes through a reward dialog or a double-press check
 * before sending the app to the launcher.
 */
package com.app.quba.mainhome;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.ad.TtAdHelper;
import com.app.quba.base.AppConfig;
import com.app.quba.base.QubaApplication;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.constant.AppConstants;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.guide.GuideManager;
import com.app.quba.login.AppWXLoginActivity;
import com.app.quba.mainhome.game.GameFragment;
import com.app.quba.mainhome.game.GamePassInfo;
import com.app.quba.mainhome.mine.PersonFragment2;
import com.app.quba.mainhome.smallvideo.VideoAdsManager;
import com.app.quba.mainhome.smallvideo.VideoRecommendFragment;
import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager;
import com.app.quba.mainhome.task.TaskFragment;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.task.AnswerMoneyFragment;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.EventTracker;
import com.app.quba.utils.LauncherHelper;
import com.app.quba.utils.Logger;
import com.app.quba.utils.StartupTracer;
import com.app.quba.utils.StringUtils;
import com.app.quba.utils.TouchFeedback;
import com.app.quba.utils.UserSession;
import com.app.quba.view.BottomNavigationView;
import com.app.quba.view.NoScrollViewPager;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.ui.configs.FeedConfig;

import io.nlopez.smartlocation.d;
import io.nlopez.smartlocation.f;

import java.util.HashMap;
import java.util.List;

import net.imoran.tv.common.lib.permission.PermissionHelper;
import net.imoran.tv.common.lib.permission.PermissionUtil;
import net.imoran.tv.common.lib.permission.annotation.OnMPermissionDenied;
import net.imoran.tv.common.lib.permission.annotation.OnMPermissionGranted;
import net.imoran.tv.common.lib.permission.annotation.OnMPermissionNeverAskAgain;
import net.imoran.tv.common.lib.utils.LogUtil;
import net.imoran.tv.common.lib.utils.PreferenceUtil;

import org.json.JSONObject;

/**
 * Implements the user-session listener, the bottom bar click listener and five game SDK callback
 * interfaces. initGameSdk registers the activity with the SDK, and onDestroy removes those
 * registrations again.
 */
public class QubaHomeActivity extends QubaBaseActivity implements UserSession.UserSessionListener, BottomNavigationView.OnItemClickListener, IAppCallback, IGameAccountCallback, IGameAdCallback, IGameExitInfoCallback, IGamePlayTimeCallback {
    // 当前选中的tab
    private static int selectedTab = 0;
    /**
     * Set only through handleIntentFlags, which onCreate and onNewIntent both call with true.
     */
    public static boolean isForeground = false;
    /**
     * Copied from the "from_push_start" extra of the current intent each time handleIntentFlags
     * runs, and false when the extra is absent.
     */
    public static boolean fromPushStart = false;
    public static boolean isVideoHeightBig;

    private BottomNavigationView bottomNavigation;
    private NoScrollViewPager viewPager;
    private ProgressBar progressBar;
    private PopupWindow guidePopup;
    private TabPagerAdapter pagerAdapter;

    /**
     * Limits the quit-reward dialog in onBackPressed to one showing per activity instance.
     */
    private boolean rewardDialogShown = false;

    private FrameLayout rootView;
    private ImageView bottomTabBg;
    private TabSelectReceiver tabReceiver;
    /**
     * Ordered keys of the bottom tabs. Its length is the pager's page count, and its order matches
     * the positions used in TabPagerAdapter.getItem.
     */
    private String[] tabKeys;

    private VideoPlayerManager.PlayerListener smallVideoListener;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the static tab index under the key that initViews reads back when the activity is
        // recreated.
        outState.putInt("current_selected_tab", selectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that handleIntentFlags reads the extras of this new intent
        // rather than the one the activity started with.
        setIntent(intent);
        handleIntentFlags(true);
        String from = intent.getStringExtra("from");
        // Only the "invite_btn" and "game_pass_task" sources switch tabs. They select the video
        // tab and the red packet tab by key, so the switch works whether the tab list has four or
        // five entries.
        if (StringUtils.isEqual("invite_btn", from)) {
            int index = bottomNavigation.getTabIndex("key_video_page");
            viewPager.setCurrentItem(index, true);
            bottomNavigation.selectTab(index, false);
        } else if (StringUtils.isEqual("game_pass_task", from)) {
            int index = bottomNavigation.getTabIndex("key_red_packet");
            viewPager.setCurrentItem(index, true);
            bottomNavigation.selectTab(index, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these steps matters. The tab keys must exist before initViews creates the
        // adapter, because getCount reads tabKeys.length. The tab receiver is registered only
        // after the views exist, because its handler uses the pager and the navigation bar.
        initBeforeViews();
        handleIntentFlags(true);
        setContentView(R.layout.activity_main);
        initTabKeys();
        initViews(savedInstanceState);
        initFeedPlayer();
        initAfterViews();
        registerTabReceiver();
        showGuide();
        initStatusBar(false);
        VideoAdsManager.bindActivity(this);
        // The user refresh is skipped for a logged-out session. The session listener is added
        // afterwards, and onDestroy removes it.
        if (UserSession.isLoggedIn()) {
            UserSession.getInstance().refreshUser();
        }
        StartupTracer.mark("init");
        UserSession.getInstance().addListener(this);
        initGameSdk();
    }

    /**
     * Registers this activity for all five SDK callbacks plus the state broadcast. onDestroy
     * undoes each of these registrations.
     */
    private void initGameSdk() {
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        registerGameStateReceiver();
    }

    /**
     * The game state shared between the state broadcast receiver and gameExitInfoCallback. The
     * receiver writes these fields, and the exit-info callback reads them when it reports play
     * time.
     */
    private String gameId;
    private String gameName;
    private long playTime;
    private String gameExitInfo;
    private BroadcastReceiver gameStateReceiver;

    private void registerGameStateReceiver() {
        // The receiver is kept in a field so that onDestroy can unregister it. Every broadcast
        // overwrites gameId, gameName and playTime from its extras before the state is checked,
        // and play time defaults to 0 when the extra is missing.
        LocalBroadcastManager.getInstance(this).registerReceiver(gameStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                gameId = intent.getStringExtra("game_id");
                gameName = intent.getStringExtra("game_name");
                int gameType = intent.getIntExtra("game_type", 0);
                String gameState = intent.getStringExtra("game_state");
                playTime = intent.getLongExtra("play_time", 0);
                // A "start" state clears any exit info left from an earlier game. An "exit" state
                // then blanks the id, name and play time, so later reads see empty values until
                // the next broadcast. A "play_time" state changes nothing beyond the overwrite
                // above.
                if ("start".equals(gameState)) {
                    gameExitInfo = "";
                    EventTracker.onEvent("game_state_start");
                }
                if ("exit".equals(gameState)) {
                    gameId = "";
                    gameName = "";
                    playTime = 0;
                    EventTracker.onEvent("game_state_exit");
                }
                if ("play_time".equals(gameState)) {

                }
                android.util.Log.i("cmgamesdk_Main2Activity", "GameStateBroadcast::"
                        + "gameId:" + gameId + " "
                        + "gameName:" + gameName + " "
                        + "gameType:" + gameType + " "
                        + "gameState:" + gameState + " "
                        + "playTime：" + playTime);
            }
        }, new IntentFilter("cmgamesdk_game_state"));
    }

    /**
     * Sends one play-time report for the given game. A logged-out user gets only a toast and no
     * request is made.
     */
    private void reportGamePlayTime(String gameId, String gameName, long playTime) {
        if (!UserSession.isLoggedIn()) {
            Toast.makeText(QubaApplication.getContext(), "快去登录同步游戏得分领取奖励吧", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.info("cmgamesdk_Main2Activity", "gameExitInfo=" + gameExitInfo + "gameId=" + gameId + "gameName=" + gameName + "playTime=" + playTime);
        // Play time goes out as a decimal string. The signature covers only the game id and the
        // exit info, both taken from the fields filled by the broadcast receiver and the exit
        // callback.
        ApiClient.getInstance().getService().reportPlayTime(gameId, gameName, playTime + "", gameExitInfo, TouchFeedback.sign(gameId, gameExitInfo)).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.info("cmgamesdk_Main2Activity", "result=" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.optInt("code");
                    // Only a response code of 1 leads to the pass dialog. It is shown on whichever
                    // activity AppContext reports as current, which may not be this one. JSON
                    // errors and request failures are dropped with no user feedback.
                    if (code == 1) {
                        JSONObject data = response.optJSONObject("data");
                        GamePassInfo gamePassInfo = GamePassInfo.parse(data);
                        DialogHelper.showGamePassDialog(AppContext.getInstance().getCurrentActivity(), gamePassInfo, null);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int status, String msg) {
            }
        });
    }

    @Override
    public void gameClickCallback(String gameId, String gameName) {
        Log.d("cmgamesdk_Main2Activity", gameName + "----" + gameId);
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        android.util.Log.d("cmgamesdk_Main2Activity", "play game ："+gameId + "playTimeInSeconds : " + playTimeInSeconds);
    }

    @Override
    public void onGameAccount(String loginInfo) {
        android.util.Log.d("cmgamesdk_Main2Activity", "onGameAccount loginInfo: " + loginInfo);
        // A logged-in user reports the SDK account to the server only when it differs from the
        // session account, and the outcome is ignored. A logged-out user has it saved in the
        // user-account preferences file instead.
        if (UserSession.isLoggedIn()) {
            if (!loginInfo.equals(UserSession.account)) {
                ApiClient.getInstance().getService().reportAccount(loginInfo).enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                    }
                });
            }
        } else {
            PreferenceUtil.put(QubaApplication.getContext(), "file_user_account_data", AppConstants.USER_ACCOUNT_KEY, loginInfo);
        }
    }

    @Override
    public void gameExitInfoCallback(String exitInfo) {
        this.gameExitInfo = exitInfo;
        reportGamePlayTime(gameId, gameName, playTime);
        android.util.Log.d("cmgamesdk_Main2Activity", "gameExitInfoCallback: "+ exitInfo);
    }

    /**
     * 初始化Tab数据
     */
    private void initTabKeys() {
        Logger.info("adConfig", "CommonConfig=" + AppConfig.commonConfig);
        // The game tab is included only on API 21 and above with commonConfig false. Example: on
        // API 23 with the flag false there are five tabs and the game tab sits at position 1.
        // Otherwise there are four tabs and the red packet tab moves from position 2 to position
        // 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !AppConfig.commonConfig) {
            tabKeys = new String[]{
                    "key_feed_flow",
                    "key_channel_game",
                    "key_red_packet",
                    "key_video_page",
                    "key_person_center"
            };
        } else {
            tabKeys = new String[]{
                    "key_feed_flow",
                    "key_red_packet",
                    "key_video_page",
                    "key_person_center"
            };
        }
    }

    /**
     * 初始化视频播放器关联
     */
    private void initFeedPlayer() {
        // Sets player style 1 and a click listener on the feed config singleton. The listener only
        // logs the clicked media and returns false.
        FeedConfig.getInstance().
                setPlayerStyle(1).
                setOnItemClickListener(new FeedConfig.OnClickListener() {
                    @Override
                    public boolean onClick(Context mContext, MediaInfo mMediaInfo) {
                        Logger.debug("quba", "点击了 " + mMediaInfo);
                        return false;
                    }
                });
    }

    /**
     * 注册接受TAB切换的广播类
     */
    private void registerTabReceiver() {
        tabReceiver = new TabSelectReceiver();
        IntentFilter mFilter = new IntentFilter();
        // The filter accepts five actions, but TabSelectReceiver acts only on the select-page and
        // select-person actions. The feed, video and tab-background actions lead to the log line
        // only.
        mFilter.addAction("action_home_select_page");
        mFilter.addAction("action_home_select_tab_feed");
        mFilter.addAction("action_home_select_tab_video");
        mFilter.addAction("action_home_select_tab_person");
        mFilter.addAction("action_home_init_tab_bg");
        LocalBroadcastManager.getInstance(this).registerReceiver(tabReceiver, mFilter);
    }

    /**
     * 注销广播
     */
    private void unregisterTabReceiver() {
        // Exceptions from unregistering are swallowed, so teardown in onDestroy continues even if
        // unregistering fails.
        try {
            if (tabReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(tabReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化所有的View，分发监听事件和滚动事件
     */
    private void initViews(Bundle savedInstanceState) {
        bottomTabBg = findViewById(R.id.bottom_tab_bg);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // The bottom bar reports clicks to onItemClick, and a click moves the pager only through
        // the setCurrentItem call in that method.
        bottomNavigation.setOnItemClickListener(this);

        rootView = findViewById(R.id.rootview);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        progressBar = findViewById(R.id.progress);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 pages on each side keeps every page of a 4- or 5-tab pager alive, so
        // switching tabs does not destroy fragments.
        viewPager.setOffscreenPageLimit(4);
        progressBar.setVisibility(View.GONE);
        viewPager.setCurrentItem(bottomNavigation.getTabIndex("key_feed_flow"));
        // The pager reports no change for the page it already shows, so the static selectedTab,
        // which may hold an earlier home's tab, is set to it here.
        selectedTab = viewPager.getCurrentItem();
        // On recreation the saved tab overrides the feed tab chosen above. If the key is missing
        // it defaults to 1. Unlike the fresh start, both the pager and the bottom bar are set
        // here.
        if (savedInstanceState != null) {
            int select = savedInstanceState.getInt("current_selected_tab", 1);
            viewPager.setCurrentItem(select);
            bottomNavigation.selectTab(select, false);
        }
    }

    /**
     * Public so other code can refresh the static flags. It reads whatever intent is current, so
     * callers in onNewIntent must call setIntent first.
     */
    public void handleIntentFlags(boolean mIsForeground) {
        isForeground = mIsForeground;
        if (getIntent() != null) {
            fromPushStart = getIntent().getBooleanExtra("from_push_start", false);
        }
    }

    /**
     * 显示提现指引
     */
    private void showGuide() {
        // The listener removes itself on its first result, so the guide reacts once. Only a true
        // result shows the withdraw dialog, and the permission request waits until that dialog is
        // dismissed.
        GuideManager.getInstance().registerListener("first_guess_reward_guid", new GuideManager.GuideListener() {
            @Override
            public void onGuideResult(boolean canWithdraw) {
                GuideManager.getInstance().unregisterListener("first_guess_reward_guid");
                if (canWithdraw) {
                    DialogHelper.showGuideWithdrawDialog(QubaHomeActivity.this,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    requestPermissions();
                                }
                            });
                }
            }
        });
        // The guide is triggered right after the listener is registered, so a result that arrives
        // at once still finds the listener in place.
        GuideManager.getInstance().triggerGuide("first_guess_reward_guid");
    }

    /**
     * 请求运行时权限
     */
    private void requestPermissions() {
        // Request code 1 links this request to onRequestPermissionsResult and to the three
        // annotated handlers below, which all use the same code.
        PermissionHelper.with(this)
                .setRequestCode(1).setPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE).request();
    }

    /**
     * Runs when the helper reports a permission that will no longer be asked for. The user sees an
     * explanation dialog, and no location request is made on this path.
     */
    @OnMPermissionNeverAskAgain(1)
    private void OnMPermissionNeverAskAgain() {
        LogUtil.log("quba11", "OnMPermissionNeverAskAgain");
        DialogHelper.createPermissionNeverAskDialog(this, getResources().getString(R.string.dialog_permission_main_content)).show();
    }

    /**
     * Denied and granted both go on to requestLocation. That method checks the two location
     * permissions itself, so a partial grant can still produce a location fix.
     */
    @OnMPermissionDenied(1)
    private void OnMPermissionDenied() {
        LogUtil.log("quba11", "OnMPermissionDenied");
        requestLocation();
    }

    @OnMPermissionGranted(1)
    private void OnMPermissionGranted() {
        LogUtil.log("quba11", "OnMPermissionGranted");
        requestLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions,
                        grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * 权限处理后触发定位请求
     */
    private void requestLocation() {
        Logger.info("SmartLocation", "requestLocation");
        // If either the fine or the coarse location permission is still denied, the method returns
        // without requesting a location.
        List<String> denied = PermissionUtil.getDeniedPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        if (denied.size() > 0) {
            return;
        }
        try {
            f.a(this).a().a().a(new d() {

                @Override
                public void a(Location location) {
                    Logger.info("SmartLocation", "onLocationUpdated location=" + location);
                    // A null location, or one with a latitude or longitude of exactly 0, is not
                    // stored. Each stored value, the fix time included, is written as a double
                    // into the user-data preferences file.
                    if (location != null) {
                        double mLatitude = location.getLatitude();
                        double mLongitude = location.getLongitude();
                        double mAccuracy = location.getAccuracy();
                        double mGeotime = location.getTime();
                        if (mLatitude != 0 && mLongitude != 0) {
                            Logger.info("SmartLocation", "onLocationUpdated mLatitude=" + mLatitude + "   mLongitude=" + mLongitude + "mAccuracy=" + mAccuracy + "mGeotime=" + mGeotime);
                            PreferenceUtil.put(QubaApplication.getContext(), "file_user_data", "location_latitude", mLatitude);
                            PreferenceUtil.put(QubaApplication.getContext(), "file_user_data", "location_longitude", mLongitude);
                            PreferenceUtil.put(QubaApplication.getContext(), "file_user_data", "location_accuracy", mAccuracy);
                            PreferenceUtil.put(QubaApplication.getContext(), "file_user_data", "location_time", mGeotime);
                        }
                    }
                    // These two calls run after every callback, whether or not a location was
                    // stored. Their exceptions are only printed, so the callback always finishes.
                    try {
                        f.a(QubaHomeActivity.this).a().b();
                        f.a(QubaHomeActivity.this).b().a();
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }
                }
            });
        } catch (Exception mE) {
            Logger.info("SmartLocation", "requestLocation error:" + mE.getMessage());

        }
    }

    @Override
    public boolean onItemClick(int index, BottomNavigationView.ItemEntry itemEntry) {
        LogUtil.log("quba", "onClick index:" + index + "itemEntry.key=" + itemEntry.key);
        if (!UserSession.isLoggedIn()) {
            if ("key_red_packet".equals(itemEntry.key)) {
                AppWXLoginActivity.start(this);
                return true;
            }
        }
        if (selectedTab == itemEntry.index && (
                "key_feed_flow".equals(itemEntry.key)
                        || "key_video_page".equals(itemEntry.key))
        ) {
            pagerAdapter.getItem(selectedTab);
            return false;
        } else {
            try {
                // Leaving the task tab restores the bottom bar state from the current user. Any
                // exception here, such as a null userInfo, is only printed, so the tab switch
                // still happens.
                Fragment fragment = pagerAdapter.getItem(selectedTab);
                if (fragment instanceof TaskFragment) {
                    bottomNavigation.setTabState(UserSession.userInfo.defaultTabKey, UserSession.userInfo.defaultTabReason);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The switch is not animated. selectedTab is updated later by the page-change
            // listener, not here.
            viewPager.setCurrentItem(index, false);
        }

        return true;
    }

    @Override
    public void onUserStateChanged(int state) {
        if (UserSession.isLoggedIn()) {
            bottomNavigation.setTabState(UserSession.userInfo.defaultTabKey, UserSession.userInfo.defaultTabReason);
            PreferenceUtil.put(QubaApplication.getContext(), "file_user_data", "first_guess_reward_guid", false);
            GuideManager.getInstance().triggerGuide("is_first_feed_guide");
        } else {
            // 未登录
            bottomNavigation.setTabState(1, 0);
        }
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction, String dsp) {
        Log.d("cmgamesdk_Main2Activity", "s: " + gameId + "i=" + adType + "i1=" + adAction + "s1=" + dsp);
        HashMap<String, String> params = new HashMap<>();
        params.put("gameid", gameId);
        params.put("i", "" + adType);
        params.put("dsp", dsp);
        EventTracker.onEventWithParams("game_ad_click", params);
    }

    /**
     * ViewPager的Adapter
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Caches one fragment per position so that getItem returns the same instance for repeated
         * calls, such as the lookups in onItemClick and TabSelectReceiver. Entries live until
         * notifyDataSetChanged clears the cache.
         */
        private SparseArray<Fragment> fragmentCache;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getTabCount();
        }

        @Override
        public Fragment getItem(int position) {
            if (position >= getCount()) {
                return null;
            } else if (getTabCount() == 4) {
                Fragment fragment = fragmentCache.get(position);
                if (fragment == null) {
                    switch (position) {
                        case 0:
                            fragment = new AnswerMoneyFragment();
                            break;
                        case 1:
                            fragment = new TaskFragment();
                            break;
                        case 2:
                            fragment = new VideoRecommendFragment();
                            break;
                        case 3:
                            fragment = new PersonFragment2();
                            break;
                    }
                    fragmentCache.put(position, fragment);
                }
                return fragment;
            } else {
                Fragment fragment = fragmentCache.get(position);
                if (fragment == null) {
                    switch (position) {
                        case 0:
                            fragment = new AnswerMoneyFragment();
                            break;
                        case 4:
                            fragment = new PersonFragment2();
                            break;
                        case 3:
                            fragment = new VideoRecommendFragment();
                            break;
                        case 2:
                            fragment = new TaskFragment();
                            break;
                        case 1:
                            fragment = new GameFragment();
                            break;
                    }
                    fragmentCache.put(position, fragment);
                }
                return fragment;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            fragmentCache.clear();
            fragmentCache = null;
            super.notifyDataSetChanged();
        }

        /**
         * Besides returning the tab count, this lazily creates the fragment cache. Every path into
         * getItem passes through here first.
         */
        private int getTabCount() {
            if (fragmentCache == null) {
                fragmentCache = new SparseArray<>();
            }
            return tabKeys.length;
        }
    }

    /**
     * ViewPager滚动事件的监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any showing guide popup is closed on page change. The static selectedTab is then
            // recorded, which onItemClick and onSaveInstanceState depend on.
            if (guidePopup != null && guidePopup.isShowing()) {
                guidePopup.dismiss();
            }
            selectedTab = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 接收TAB改变时的广播
     */
    private class TabSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("quba", "action:" + intent.getAction());
            if (StringUtils.isEqual("action_home_select_page", intent.getAction())) {
                // The "reason" extra carries the target tab key, which the bottom bar resolves to
                // an index. Both the pager and the bar are moved without animation.
                String tabKey = intent.getStringExtra("reason");
                int index = bottomNavigation.getTabIndex(tabKey);
                //选中tab
                viewPager.setCurrentItem(index, false);
                bottomNavigation.selectTab(index, false);
                // Returns the cached fragment for that index, so the guide calls below reach the
                // instance the pager shows. The "from" extra chooses the follow-up action: guide
                // tab 1 or 0 on the task fragment, or a game list refresh on the game fragment.
                // Each runs only when the fragment has the matching type.
                Fragment fragment = pagerAdapter.getItem(index);
                String from = intent.getStringExtra("from");
                if (!TextUtils.isEmpty(from) && "new_guide_dialog".equals(from)) {
                    if (fragment instanceof TaskFragment) {
                        ((TaskFragment) fragment).showGuideTab(1);
                    }
                }
                if (!TextUtils.isEmpty(from) && "game_guide_dialog".equals(from)) {
                    if (fragment instanceof TaskFragment) {
                        ((TaskFragment) fragment).showGuideTab(0);
                    }
                }

                if (!TextUtils.isEmpty(from) && "new_userTask_gameLevel".equals(from)) {
                    if (fragment instanceof GameFragment) {
                        ((GameFragment) fragment).refreshGameList();
                    }
                }
            } else if (StringUtils.isEqual("action_home_init_tab_bg", intent.getAction())) {
            } else if (StringUtils.isEqual("action_home_select_tab_person",intent.getAction())) {
                // The person tab is found by its displayed title rather than by its key.
                bottomNavigation.selectTabByTitle(getString(R.string.bottom_person_page));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The quit-reward dialog appears only when the user has a pending reward, ad code 113 is
        // configured and the dialog has not been shown yet. An ad code of "-1" still shows the
        // dialog but passes false for the fourth argument.
        if (UserSession.getInstance().userInfo != null && UserSession.getInstance().userInfo.rewardPending && !TextUtils.isEmpty(TtAdHelper.getCodeId(113))
                && !rewardDialogShown
        ) {
            rewardDialogShown = true;
            DialogHelper.createQuitAppDialog("您获得1次看视频领海量金币的机会", 113, "领海量金币", !"-1".equals(TtAdHelper.getCodeId(113)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToLauncherHome();
                }
            }).show();
        } else {
            // Double-press exit within 1500 ms. Example: a press at t=0 shows the toast and stores
            // 0. A press at t=1200 sends the app home. A press at t=2000 instead shows the toast
            // again and resets the stored time.
            if (System.currentTimeMillis() - lastBackPressTime <= 1500) {
                goToLauncherHome();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Last time, in milliseconds, that a back press showed the exit toast. It starts at 0, so the
     * first press always lands in the toast branch.
     */
    long lastBackPressTime = 0;

    /**
     * Starts the launcher's home screen and leaves this activity alive in the background. The
     * activity is finished and the process ended only when starting the home intent throws.
     */
    private void goToLauncherHome() {
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
            LauncherHelper.onHomeLaunched();
        } catch (Exception mE) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes the setup from onCreate and onResume: the receivers, both video player
        // sources, the player listener, the session listener and every game SDK callback.
        super.onDestroy();
        unregisterTabReceiver();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gameStateReceiver);
        VideoPlayerManager.getInstance().release(VideoPlayerManager.PlaySource.VIEDO);
        VideoPlayerManager.getInstance().release(VideoPlayerManager.PlaySource.FEED);
        VideoPlayerManager.getInstance().addPlayerListener(null);
        UserSession.getInstance().removeListener(this);
        //用完清除引用, 避免内存泄漏
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameListReadyCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume hands in a new listener, which replaces the one before; onDestroy drops it.
        // The float window follows playback: it is shown on start, updated on progress and hidden
        // at the end.
        smallVideoListener = new VideoPlayerManager.PlayerListener() {
            @Override
            public void onPlayStart(int startFlag, int pageSize, String title, int playPosition, boolean isPlaying) {
                FloatWindowManager.getInstance().showFloatWindow(QubaHomeActivity.this, startFlag, pageSize, playPosition, isPlaying);
            }

            @Override
            public void onPlayProgress(float progress, int startFlag, int pageSize, VideoPlayerManager.PlayState state) {
                FloatWindowManager.getInstance().updateFloatWindow(QubaHomeActivity.this, progress, startFlag, pageSize, state);
            }

            @Override
            public void onPlayEvent(String from, String type) {
            }

            @Override
            public void onPlayEnd() {
                FloatWindowManager.getInstance().hideFloatWindow(QubaHomeActivity.this);
            }

            @Override
            public void onPlayUrlChanged(String url) {
                FloatWindowManager.getInstance().showFloatWindowText(QubaHomeActivity.this, url);
            }
        };
        VideoPlayerManager.getInstance().addPlayerListener(smallVideoListener);
    }

    @Override
    protected String getPageName() {
        // Returns no page name for this screen.
        return null;
    }

    private void initBeforeViews() {
    }

    private void initAfterViews() {
    }
}
