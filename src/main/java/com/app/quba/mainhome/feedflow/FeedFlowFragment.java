/*
 * Feed tab that hosts one feed content child fragment, picked by the name of the first loaded
 * channel. It also shows a reward view and, for signed-out users, a login icon. onCreateView
 * reuses the root view, starts the reward view, registers for the activity's touch dispatch, and
 * then loads channels. The list FeedLoader returns at once is shown first, and the callback's list
 * is applied when it arrives; showFeedChannels swaps the child only when the first channel's name
 * differs from currentChannel. Visibility changes pause or resume video playback and the reward
 * view, and recheck the login icon.
 */
package com.app.quba.mainhome.feedflow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;

import com.app.quba.R;
import com.app.quba.base.QubaBaseActivity;
import com.app.quba.feed.FeedChannel;
import com.app.quba.feed.FeedContentFragment;
import com.app.quba.feed.FeedLoader;
import com.app.quba.floatwindow.FloatWindowFragment;
import com.app.quba.utils.AnimUtils;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.Logger;
import com.app.quba.utils.UserSession;
import com.app.quba.view.LadderRewardView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class FeedFlowFragment extends FloatWindowFragment implements QubaBaseActivity.OnDispatchTouchListener{

    private ImageView redLoginIcon;
    private LadderRewardView rewardView;
    private FeedContentFragment contentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and then kept. Later calls reuse it, but the view lookups
        // and every step below run again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_recyclerview_fragment_layout, null);
        }

        redLoginIcon = rootView.findViewById(R.id.img_red_login);
        rewardView = rootView.findViewById(R.id.ladder_reward_view);
        // The reward view is given this class's simple name as its page before it starts.
        rewardView.setPage(getClass().getSimpleName());
        rewardView.start(LadderRewardView.DEFAULT_MODE);
        // Only a QubaBaseActivity host forwards touches here; in any other host, the listener is
        // not registered.
        if(getActivity() instanceof QubaBaseActivity){
            ((QubaBaseActivity)getActivity()).setOnDispatchTouchListener(this);
        }

        updateRedLoginVisibility();
        loadFeedChannels();

        return rootView;
    }

    /**
     * Name of the channel whose content fragment is shown; it stays null until the first non-empty
     * channel name arrives.
     */
    private String currentChannel;

    private void loadFeedChannels(){

        // show the channels available now and again once loading completes
        showFeedChannels(FeedLoader.loadChannels(new FeedLoader.FeedLoaderCallback() {

                    @Override
                    public void onChannelsLoaded(List<FeedChannel> channels) {
                        showFeedChannels(channels);
                    }
                })
        );
    }

    private void showFeedChannels(List<FeedChannel> channelList) {
        // A null or empty list leaves whatever is already shown.
        if(channelList==null || channelList.size()<=0){
            return;
        }

        // Only the first channel counts. For example, an immediate list "a" followed by a callback
        // list "a","b" keeps the existing fragment, because the first name did not change.
        String feedChannel = channelList.get(0).getName();

        if(!TextUtils.isEmpty(feedChannel) && !feedChannel.equals(currentChannel)){
            currentChannel = feedChannel;

            // Each change builds a new content fragment, with the category header flag and the
            // channel name as arguments. It replaces the previous one in the container.
            contentFragment = new FeedContentFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasCategoryHead", true);
            bundle.putString("channel", channelList.get(0).getName());
            contentFragment.setArguments(bundle);
            FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fl_feed, contentFragment);
            ft.commit();
        }
    }

    private void updateRedLoginVisibility() {
        // Skipped before the icon is found and while this is not the visible page;
        // onVisibilityChanged calls it again when the page appears.
        if (redLoginIcon == null || !this.getUserVisibleHint()) {
            return;
        }

        if(UserSession.isLoggedIn()){
            redLoginIcon.setVisibility(View.GONE);
        } else {
            redLoginIcon.setVisibility(View.VISIBLE);
            // Signed-out users can tap the icon to get the login guide dialog. The listener and
            // the animation are set again on each update while signed out.
            redLoginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showLoginGuideDialog(getActivity());
                }
            });

            AnimUtils.startAnim(redLoginIcon, 5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);

        // When hidden, this pauses the video player and stops the reward view. When shown, it
        // restarts the reward view in default mode, rechecks login state and resumes playback.
        if (!isVisible) {
            JZVideoPlayer.goOnPlayOnPause();
            if (rewardView != null) {
                rewardView.stop();
            }
        } else {
            if (rewardView != null) {
                rewardView.start(LadderRewardView.DEFAULT_MODE);
            }
            updateRedLoginVisibility();
            JZVideoPlayer.goOnPlayOnResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected String getPageName() {
        return "p_quba_tab_feed";
    }

    @Override
    public void initStatusBar() {
        // Uses the same white status bar with dark font that onResume applies.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public void onDispatchTouch(MotionEvent ev) {
        // Only finger-up events are logged, and only while the page is visible; every other touch
        // is ignored.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if(pageVisible){
                Logger.log("FeedFlowFragment", "dispatchTouch");
            }
        }
    }
}
