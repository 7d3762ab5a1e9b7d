/*
 * Screen that plays one video channel: with a categoryId it shows a CustomFeedFragment for that
 * channel, otherwise a ChannelVideoFragment, in the same container under a title bar labelled from
 * desc. It also runs a LadderRewardView and ties playback to its lifecycle: onResume resumes the
 * channel's player and registers a listener that mirrors play start, progress, tips and end in a
 * float window, while onPause stops the reward view, pauses playback and clears the listener. A
 * touch release anywhere resumes a paused channel player, and back is held while the feed fragment
 * says it cannot exit.
 */
package com.app.quba.mainhome.smallvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.floatwindow.FloatWindowManager;
import com.app.quba.mainhome.channelvideo.ChannelVideoFragment;
import com.app.quba.mainhome.channelvideo.CustomFeedFragment;
import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager;
import com.app.quba.utils.AppContext;
import com.app.quba.utils.Logger;
import com.app.quba.view.LadderRewardView;
import com.app.quba.view.TitleBar;
import com.gyf.immersionbar.ImmersionBar;
import com.yilan.sdk.entity.Channel;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.player.UserCallback;
import com.yilan.sdk.player.entity.PlayData;
import com.yilan.sdk.ui.configs.FeedConfig;
import com.yilan.sdk.ui.feed.FeedFragment;

public class VideoChannelActivity extends QubaBaseActivity {
    private TitleBar titleBar;
    private String categoryId;
    private String desc;
    private VideoPlayerManager.PlayerListener listener;
    private CustomFeedFragment feedFragment;
    private LadderRewardView rewardView;

    /**
     * Starts from the application context, so callers need no Activity; both values travel as
     * intent extras that readIntentExtras reads back.
     */
    public static void start(String categoryId, String categoryName) {
        Intent intent = new Intent(AppContext.getInstance().getContext(), VideoChannelActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("desc", categoryName);
        AppContext.getInstance().getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initStatusBar(true);
        setScene("scene_video_channel");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_channel);
        // Extras must be read before the title bar is built, since setupTitleBar uses desc for the
        // back label, and before the fragment choice below, which tests categoryId.
        readIntentExtras();
        setupTitleBar();
        setupFeed();
        setSlideEnabled(false);

        // A null or empty categoryId picks the general channel list and leaves feedFragment null,
        // which onBackPressed checks.
        if (TextUtils.isEmpty(categoryId)) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            ChannelVideoFragment channelVideoFragment = new ChannelVideoFragment();

            beginTransaction.replace(R.id.video_fragment_container, channelVideoFragment);
            // commitAllowingStateLoss lets the transaction run even after the activity state was
            // saved, at the price of it not being restored with that state.
            beginTransaction.commitAllowingStateLoss();
        } else {
            // The Channel carries only the id; the fragment is added under FeedFragment's simple
            // class name as its tag.
            Channel channel = new Channel();
            channel.setId(categoryId);
            feedFragment = CustomFeedFragment.newInstance(channel);
            getSupportFragmentManager().beginTransaction().replace(R.id.video_fragment_container, feedFragment, FeedFragment.class.getSimpleName()).commitAllowingStateLoss();
        }

        // The reward view gets this class's simple name as its page and starts at once; onResume
        // starts it again after each pause.
        rewardView = findViewById(R.id.ladder_reward_view);
        rewardView.setPage(getClass().getSimpleName());
        refreshReward();
    }

    private void refreshReward() {
        if (rewardView != null) {
            rewardView.start(LadderRewardView.DEFAULT_MODE);
        }
    }

    //接收传递过来的参数
    private void readIntentExtras() {
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("categoryId");
            desc = getIntent().getStringExtra("desc");
        }
    }

    private void setupFeed() {
        // Sets the player state callback and item click listener on the shared FeedConfig
        // instance; each creation of this screen sets them anew.
        FeedConfig.getInstance().setUserCallback(new PlayerStateCallback()).setOnItemClickListener(new FeedConfig.OnClickListener() {
            @Override
            public boolean onClick(Context context, MediaInfo mediaInfo) {
                Logger.debug("click ", "点击了 " + mediaInfo);
                // A click is only logged, and false is returned.
                return false;
            }
        });
    }

    private void setupTitleBar() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setBackVisible(true);
        // With no desc extra the back label falls back to the short-video string resource.
        if (TextUtils.isEmpty(desc)) {
            titleBar.setBackDesc(getResources().getString(R.string.video_short));
        } else {
            titleBar.setBackDesc(desc);
        }
    }

    private static class PlayerStateCallback implements UserCallback {

        @Override
        public boolean event(int type, PlayData playData, int extra) {
            // No state type, 0 through 8 or any other, gets its own handling; each one is logged
            // and false returned.
            switch (type) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    break;
                case 7:
                    break;
                case 8:
                    break;
            }
            Logger.info("player state", type + " ");
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a touch release checks the player; the event still goes on to the normal dispatch
        // in every case, so child views receive it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.debug("dispatchTouchEvent", "event.getX=" + event.getX() + "event.getY=" + event.getY());
            final VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
            if (playerManager.isPaused(VideoPlayerManager.PlaySource.VODEO_CHANNEL)) {
                playerManager.resume(VideoPlayerManager.PlaySource.VODEO_CHANNEL);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception here is swallowed, so a failing step skips the rest of the block, listener
        // registration included.
        try {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();

            refreshReward();
            VideoPlayerManager.getInstance().resume(VideoPlayerManager.PlaySource.VODEO_CHANNEL);
            // A new listener is made on each resume; it passes play start, tip text, progress and
            // end to the float window with this activity and ignores play events.
            listener = new VideoPlayerManager.PlayerListener() {
                @Override
                public void onPlayStart(int startFlag, int pageSize, String videoTitle, int position, boolean isPlaying) {
                    FloatWindowManager.getInstance().showFloatWindow(VideoChannelActivity.this,
                            startFlag, pageSize, position, isPlaying);
                }

                @Override
                public void onPlayUrlChanged(String tipContent) {
                    FloatWindowManager.getInstance().showFloatWindowText(VideoChannelActivity.this, tipContent);
                }

                @Override
                public void onPlayProgress(float progress, int startFlag, int pageSize, VideoPlayerManager.PlayState playInfo) {
                    FloatWindowManager.getInstance().updateFloatWindow(VideoChannelActivity.this, progress, startFlag, pageSize, playInfo);
                }

                @Override
                public void onPlayEvent(String from, String type) {

                }

                @Override
                public void onPlayEnd() {
                    FloatWindowManager.getInstance().hideFloatWindow(VideoChannelActivity.this);
                }
            };

            VideoPlayerManager.getInstance().addPlayerListener(listener);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            // Stopped here and restarted by refreshReward in onResume, so the reward view runs
            // only while this screen is in front.
            if (rewardView != null) {
                rewardView.stop();
            }
            VideoPlayerManager.getInstance().pause(VideoPlayerManager.PlaySource.VODEO_CHANNEL);
            // The listener holds this screen; onResume hands in a fresh one.
            VideoPlayerManager.getInstance().addPlayerListener(null);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBackPressed() {
        // With a feed fragment, back goes through only when canExit returns true; the channel-list
        // path exits directly.
        if (feedFragment != null) {
            if (!feedFragment.canExit()) {
                return;
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected String getPageName() {
        // Page name this screen gives to the base activity, separate from the scene name set in
        // onCreate.
        return "p_video_channel";
    }
}
