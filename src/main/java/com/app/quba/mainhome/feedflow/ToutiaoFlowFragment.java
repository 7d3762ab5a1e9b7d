/*
 * Feed tab with one page per loaded channel: a sliding tab strip drives a view pager whose pages
 * are feed content fragments keyed by channel name. setupViewPager builds the pager adapter over
 * tabItems and wires the touch, slide and page listeners. It then loads channels, applying the
 * immediate list first and the callback's list later; onFeedChannelsLoaded rebuilds tabs only when
 * count or names differ. The listeners turn the host activity's slide handling off while a swipe
 * or tab touch starts away from the first page, and back on when a page is selected or the touch
 * ends. Visibility and destroy pass pause, resume and release to the feed video players.
 */
package com.app.quba.mainhome.feedflow;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager;
import com.app.quba.utils.AnimUtils;
import com.app.quba.utils.DialogHelper;
import com.app.quba.utils.UserSession;
import com.app.quba.view.SlideViewPager;
import com.app.quba.view.SlidingTabStrip;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToutiaoFlowFragment extends FloatWindowFragment {

    private SlidingTabStrip tabStrip;
    private SlideViewPager viewPager;
    private ImageView redLoginIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The float window is enabled for this tab at creation.
        setFloatWindowEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once, but each onCreateView still runs setupViewPager,
        // building a fresh list and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.toutiao_recyclerview_fragment_layout, null);
        }

        tabStrip = rootView.findViewById(R.id.feedtapcontainer);
        viewPager = rootView.findViewById(R.id.feed_viewpager);
        redLoginIcon = rootView.findViewById(R.id.img_red_login);

        setupViewPager();

        updateRedLoginVisibility();

        return rootView;
    }

    private void updateRedLoginVisibility() {
        // Skipped until the icon is found and while this is not the visible page;
        // onVisibilityChanged calls it again on show.
        if (redLoginIcon == null || !this.getUserVisibleHint()) {
            return;
        }

        if(UserSession.isLoggedIn()){
            redLoginIcon.setVisibility(View.GONE);
        } else {
            redLoginIcon.setVisibility(View.VISIBLE);
            redLoginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showLoginGuideDialog(getActivity());
                }
            });

            AnimUtils.startAnim(redLoginIcon, 5);
        }
    }

    // sliding away from the first page disables the activity's own slide handling
    private SlideViewPager.SlideListener slideListener = new SlideViewPager.SlideListener() {
        @Override
        public void onSlideStart() {
            // A swipe that starts on the first page leaves the activity's sliding on. From any
            // other page, sliding is turned off until a page is selected.
            if(viewPager.getCurrentItem()!=0) {
                Context context = viewPager.getContext();
                if(context instanceof QubaBaseActivity){
                    ((QubaBaseActivity)context).setSlideEnabled(false);
                }
            }
        }

        @Override
        public void onSlideEnd() {
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Every page selection, including returning to the first page, turns the activity's
        // sliding back on.
        @Override
        public void onPageSelected(int position) {
            Context context = viewPager.getContext();
            if(context instanceof QubaBaseActivity){
                ((QubaBaseActivity)context).setSlideEnabled(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private SlidingTabStrip.TabTouchListener tabTouchListener = new SlidingTabStrip.TabTouchListener() {

        // A touch on the tab strip mirrors onSlideStart: sliding goes off when the pager is away
        // from the first page, and onTouchUp always turns it back on.
        @Override
        public void onTouchDown() {
            Context context = viewPager.getContext();
            if(context instanceof QubaBaseActivity){
                if(viewPager.getCurrentItem() != 0){
                    ((QubaBaseActivity)context).setSlideEnabled(false);
                }
            }
        }

        @Override
        public void onTouchUp() {
            Context context = viewPager.getContext();
            if(context instanceof QubaBaseActivity){
                ((QubaBaseActivity)context).setSlideEnabled(true);
            }
        }
    };

    private FeedPagerAdapter pagerAdapter;

    private List<TabItem> tabItems;

    private void setupViewPager() {
        // tabItems starts empty and is the same list object handed to the adapter, so getCount
        // follows its size; it must be changed in place, not replaced.
        tabItems = new ArrayList<>();

        pagerAdapter = new FeedPagerAdapter(getChildFragmentManager(), tabItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnSlidePageListener(slideListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabStrip.setViewPager(viewPager);
        tabStrip.setOnTabTouchListener(tabTouchListener);
        tabStrip.setTabClickListener(new SlidingTabStrip.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                // clicking the current tab again refreshes its feed
                if(viewPager.getCurrentItem() == position){
                    // The lookup and refresh run inside a try, so any exception is dropped and the
                    // tap has no further effect.
                    try {
                        // Once the pager has created this page, getItem returns the cached
                        // fragment, which is the instance on screen rather than a new one.
                        Fragment fragment = pagerAdapter.getItem(position);
                        if (fragment instanceof FeedContentFragment) {
                            ((FeedContentFragment) fragment).refresh();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All videos stop whenever the selected page changes, so playback does not
                // continue behind another tab.
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabStrip.setTabs(tabItems);

        // The list FeedLoader returns at once builds the first tabs, and the callback's later list
        // goes through the same change check.
        onFeedChannelsLoaded(FeedLoader.loadChannels(new FeedLoader.FeedLoaderCallback() {

            @Override
            public void onChannelsLoaded(List<FeedChannel> channels) {
                onFeedChannelsLoaded(channels);
            }
        }));
    }

    private void onFeedChannelsLoaded(final List<FeedChannel> channelList) {
        // A null or unchanged list leaves tabs and pages untouched.
        if(!hasChannelChanged(channelList)){
            return;
        }
        tabItems.clear();
        for(int i=0; i<channelList.size(); i++){
            // Each channel becomes one tab, titled with its name and not highlighted.
            TabItem item = new TabItem(channelList.get(i).getName(), false);
            tabItems.add(item);
        }
        tabStrip.setTabs(tabItems);
        // A limit of count minus one keeps every page alive; for example, five channels give a
        // limit of 4, so all five fragments stay attached.
        viewPager.setOffscreenPageLimit(tabItems.size()-1);
    }

    /**
     * Example: tabs "a","b" against channels "a","c" differ at index 1 and return true, while the
     * same names in the same order return false.
     */
    private boolean hasChannelChanged(final List<FeedChannel> channelList){
        if(channelList == null){
            return false;
        }

        // A count difference is enough on its own, including a change from existing tabs to an
        // empty list.
        if(channelList.size() != tabItems.size()){
            return true;
        }

        int size = channelList.size();
        for(int i=0; i<size; i++){
            if(!tabItems.get(i).getTitle().equals(channelList.get(i).getName())){
                return true;
            }
        }

        return false;
    }

    public static class TabItem implements SlidingTabStrip.TabInfo {
        private String title;
        /**
         * Every TabItem built in this file passes false here.
         */
        private boolean highlighted;

        public TabItem(String title, boolean highlighted) {
            this.title = title;
            this.highlighted = highlighted;
        }

        @Override
        public boolean isHighlighted() {
            return highlighted;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }

    /**
     * Fragments are cached by position. A change of the channels drops the cache and every page,
     * so each position is made again with its new channel.
     */
    public class FeedPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps position to fragment, so repeated getItem calls for a position return one instance
         * until the cache is cleared.
         */
        private Map<Integer, Fragment> fragmentCache;
        private List<? extends SlidingTabStrip.TabInfo> channels;

        public FeedPagerAdapter(FragmentManager fm, List<? extends SlidingTabStrip.TabInfo> channelList) {
            super(fm);
            channels = channelList;
            fragmentCache = new HashMap<Integer, Fragment>();
        }

        @Override
        public Fragment getItem(int position) {
            if(fragmentCache.containsKey(position)){
                return fragmentCache.get(position);
            }

            FeedContentFragment fragment = new FeedContentFragment();
            Bundle bundle = new Bundle();
            // Each page's content fragment gets its tab title as its channel argument.
            bundle.putString("channel", channels.get(position).getTitle());
            fragment.setArguments(bundle);

            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public void notifyDataSetChanged() {
            // The cache is cleared before super, so pages rebuilt after the change get fragments
            // made for the new channels.
            fragmentCache.clear();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager discard every existing page on each data
            // change, in step with the cleared cache.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return channels.size();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (!isVisible) {
            // Hiding pauses feed-source playback in both players; showing rechecks the login icon
            // and resumes both.
            VideoPlayerManager.getInstance().pause(VideoPlayerManager.PlaySource.FEED);
            JZVideoPlayer.goOnPlayOnPause();
        } else {
            updateRedLoginVisibility();
            VideoPlayerManager.getInstance().resume(VideoPlayerManager.PlaySource.FEED);
            JZVideoPlayer.goOnPlayOnResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The feed-source player is released when the fragment is destroyed.
        VideoPlayerManager.getInstance().release(VideoPlayerManager.PlaySource.FEED);
    }

    @Override
    public void initStatusBar() {
        // The status bar takes the default title bar color with a dark font.
        ImmersionBar.with(this).statusBarColor(R.color.bg_title_bar_default).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    protected String getPageName() {
        return "p_quba_tab_feed";
    }
}
