/*
 * Shows an auto-rotating image carousel whose height follows its width by a ratio, with a row of
 * indicator dots. setBannerEntity trims the items to ten, and refreshBanners fills a reusable pool
 * of ImageViews and indicators. A ViewPager with an effectively endless count then maps each page
 * position onto a pool slot by modulo. Auto-scroll runs through a Handler: each task advances one
 * page, and the pager's SETTLING state posts the next, while touch, detach and hiding clear
 * pending tasks. The raw pager position is kept in the BannerInfo's mSelected, so a refresh
 * returns to the same page.
 */
package com.app.quba.mainhome.mine.person.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.quba.R;
import com.app.quba.mainhome.mine.person.PersonItem.BannerInfo;
import com.app.quba.mainhome.mine.person.PersonItem.BannerItem;
import com.app.quba.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import net.imoran.tv.common.lib.utils.CollectionUtils;
import net.imoran.tv.common.lib.utils.DisplayUtils;
import net.imoran.tv.common.lib.utils.ImageSizeUtils;

/**
 * 轮播Banner
 */
public class BannerView extends FrameLayout {


    /**
     * 宽高比
     */
    private float aspectRatio = 0.266F;

    /**
     * Pool of page views indexed by slot; entries are only added and reused, never removed, so it
     * can hold more slots than the current item count.
     */
    private ArrayList<ImageView> bannerViews;
    private ViewPager viewPager;

    private LinearLayout indicatorLayout;
    private ImageView indicatorBg;

    /**
     * Indicator sizes in px, set from 8dp, 6dp and 4dp in initView; the selected dot is
     * largeItemSize wide and smallItemSize high.
     */
    private int largeItemSize;
    private int smallItemSize;
    private int itemInterval;

    private OnBannerClickListener clickListener = null;

    /**
     * 按下时的坐标
     */
    int downX, downY;

    /**
     * Current data; its mSelected holds the raw pager position, which can be far larger than the
     * item count, and its item list is trimmed in place by setBannerEntity.
     */
    private BannerInfo bannerEntity = null;
    /**
     * 当前显示
     */
    private int currentPosition;

    /**
     * Used only for auto-scroll tasks, so clearing all its callbacks and messages cancels any
     * pending advance.
     */
    private Handler handler = new Handler();

    /**
     * The callback carries no argument; the tapped item can be read back through
     * getBannerInfoEntity, which uses currentPosition.
     */
    public interface OnBannerClickListener {
        public void onBannerClick();
    }

    public BannerView(Context context) {
        super(context);

        // Each constructor creates the pool before initView, because the adapter installed there
        // reads it when pages are built.
        bannerViews = new ArrayList<>();
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerViews = new ArrayList<>();
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerViews = new ArrayList<>();
        initView(context);
    }
    /**
     * Recorded by setRoundCorners; clipRadius holds a dip value and is reset to 0 once the outline
     * has been applied.
     */
    private boolean roundedCorners;
    private int clipRadius;
    /**
     * 设置是否是需要圆角化
     *
     * @param roundedCorners 是否圆角化
     */
    public void setRoundCorners(boolean roundedCorners, int clipRadius) {
        // Passing false only records the flag. A negative radius is clamped to 0, so
        // setRoundCorners(true, -5) gives square corners.
        this.roundedCorners = roundedCorners;
        if (roundedCorners) {
            if (clipRadius >= 0) {
                this.clipRadius = clipRadius;
            } else {
                this.clipRadius = 0;
            }
        }
        if (roundedCorners) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The radius is converted from dip to px and applied as a rounded outline that
                // clips the whole view, pager and indicators included.
                new OutlineClipper(this).setRoundOutline(DisplayUtils.dip2px(getContext(), this.clipRadius));
                this.clipRadius = 0;
            }
            indicatorBg.setImageResource(R.drawable.banner_round_indicator_bg);
        }
    }

    /**
     * 设置点击事件
     */
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置宽高比
     *
     * @param aspectRatio 宽高比
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * 初始化内容
     */
    private void initView(Context context) {
        // The inflated layout must contain the pager, the indicator row and its background, all
        // looked up by id right after.
        inflate(context, R.layout.view_banner, this);

        largeItemSize = DisplayUtils.dip2px(context, 8);
        smallItemSize = DisplayUtils.dip2px(context, 6);
        itemInterval = DisplayUtils.dip2px(getContext(), 4);

        viewPager = (ViewPager) findViewById(R.id.banner_view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.banner_indicator);
        indicatorBg = (ImageView) findViewById(R.id.banner_indicator_bg);


        // The count is 0 with no data, 1 for a single item and Integer.MAX_VALUE for two or more,
        // so several items can be swiped onward without reaching an end.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                if (bannerEntity == null) {
                    return 0;
                } else if (bannerEntity.mBannerList.size() == 0) {
                    return 0;
                } else if (bannerEntity.mBannerList.size() == 1) {
                    return 1;
                } else {
                    return Integer.MAX_VALUE;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Pages are left in the container here; instantiateItem detaches a view from its old
            // parent before adding it again.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int slotCount = bannerEntity.mBannerList.size();
                // With two items, the current page and its neighbours would map to only two views
                // and one view would be needed twice. Four slots holding items 0,1,0,1 give
                // positions p-1, p and p+1 distinct views.
                if (slotCount == 2) {
                    slotCount = 4;
                }
                ImageView view = bannerViews.get(position % slotCount);
                // A ViewGroup rejects a child that already has a parent, and destroyItem never
                // removes pages, so the reused view is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }
        });


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (bannerEntity == null || bannerEntity.mBannerList  == null) {
                    return;
                }

                if (bannerEntity.mBannerList.size() <= 0) {
                    currentPosition = 0;
                } else {
                    // Maps the raw position to an item index, e.g. position 7 with 3 items gives
                    // currentPosition 1.
                    currentPosition = position % bannerEntity.mBannerList.size();
                }
                bannerEntity.mSelected = position;

                // Only the first size slots are visited; the animation of the shown item is
                // started and any others are cancelled.
                for (int i = 0; i < bannerEntity.mBannerList.size(); i++) {

                    ImageView view = bannerViews.get(i);
                    Animation animation = view.getAnimation();
                    if (animation != null) {
                        if (i == currentPosition) {
                            animation.start();
                        } else {
                            animation.cancel();
                        }
                    }

                }

                setIndicatorCurrentItem(bannerEntity.mSelected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                if (bannerEntity == null) {
                    return;
                }

                // A drag stops the rotation, and the settle that follows a drag or an automatic
                // step schedules the next advance.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 停止滚动
                        stopAutoScroll();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // 开始滚动
                        startAutoScroll();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 停止自动滚动
     */
    private void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开始自动滚动
     */
    private void startAutoScroll() {
        if (bannerEntity == null) {
            return;
        }
        // Each task posted here runs once and does not repost itself. The smooth setCurrentItem in
        // the task moves the pager into SETTLING, and onPageScrollStateChanged then posts the next
        // task, which keeps the rotation going. A task still pending is dropped first, so a swipe
        // (ACTION_UP and then SETTLING) leaves one task, not two that would advance two pages.
        stopAutoScroll();
        handler.postDelayed(new AutoScrollTask(bannerEntity), bannerEntity.mBroadcastInterval);
    }

    /**
     * 自动轮播切换
     */
    private class AutoScrollTask implements Runnable {

        private BannerInfo entity;

        public AutoScrollTask(BannerInfo entity) {
            this.entity = entity;
        }

        @Override
        public void run() {

            // A task queued for an earlier BannerInfo does nothing once setBannerEntity has
            // replaced it, so stale tasks cannot move the new data.
            if (bannerEntity != entity || bannerEntity == null) {
                return;
            }

            // Steps one page past the pager's real current item and scrolls there smoothly, which
            // leads to SETTLING and the next posted task.
            bannerEntity.mSelected = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(bannerEntity.mSelected, true);

        }
    }

    /**
     * 设置广告实体
     */
    public void setBannerEntity(BannerInfo entity) {
        // The entity must not be null. Items beyond the tenth are removed from the caller's own
        // list, e.g. 13 items leave 10.
        Iterator<BannerItem> iterator = entity.mBannerList.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            iterator.next();
            if (i >= 10) {
                iterator.remove();
            }
            i++;
        }

        this.bannerEntity = entity;

        refreshBanners();
    }

    public void refreshBanners() {

        // Nothing happens until setBannerEntity has supplied data; attach and visibility changes
        // call this too.
        if (bannerEntity == null) {
            return;
        }

        // Indicators are rebuilt from scratch and rotation is halted on every refresh, so repeated
        // calls do not stack tasks or dots.
        indicatorLayout.removeAllViews();
        stopAutoScroll();

        if (bannerEntity.mBannerList.size() == 0) {
            // The pager's count drops to 0 and must be told so before its next layout.
            viewPager.getAdapter().notifyDataSetChanged();
            return;
        } else if (bannerEntity.mBannerList.size() == 1) {
            // A single item shows no indicators and never starts auto-scroll, and the pager count
            // stays at 1.
            indicatorLayout.setVisibility(View.GONE);
            while (bannerViews.size() < 1) {
                bannerViews.add(createBannerImage());
            }
            loadImage(0, 0);

        } else if (bannerEntity.mBannerList.size() == 2) {
            indicatorLayout.setVisibility(View.VISIBLE);
            // The selected dot is mSelected modulo the item count, e.g. mSelected 5 with two items
            // selects dot 1.
            indicatorLayout.addView(createIndicatorItem(0, bannerEntity.mSelected % bannerEntity.mBannerList.size()));
            indicatorLayout.addView(createIndicatorItem(1, bannerEntity.mSelected % bannerEntity.mBannerList.size()));

            while (bannerViews.size() < 4) {
                bannerViews.add(createBannerImage());
            }

            // Item 0 goes into slots 0 and 2 and item 1 into slots 1 and 3, matching the four-slot
            // mapping in instantiateItem.
            loadImage(0, 0);
            loadImage(1, 1);
            loadImage(0, 2);
            loadImage(1, 3);
            startAutoScroll();
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < bannerEntity.mBannerList.size(); i++) {

                View view = createIndicatorItem(i, bannerEntity.mSelected % bannerEntity.mBannerList.size());
                indicatorLayout.addView(view);

                // Reuses existing pool views and creates only the missing ones; item i is always
                // loaded into slot i.
                if (i >= bannerViews.size()) {
                    bannerViews.add(createBannerImage());
                }
                loadImage(i, i);
            }

            startAutoScroll();
        }

        // The count change is announced before setCurrentItem, then the pager jumps without
        // animation to the stored raw position.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(bannerEntity.mSelected, false);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int eventX = (int) ev.getX();
        int eventY = (int) ev.getY();

        // The touch position is compared against the ACTION_DOWN point to decide who handles a
        // move.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = eventX;
                downY = eventY;
                // 当手指按下的时候，由ViewPager捕获事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //停止滚动
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //重新开始自动滚动
                startAutoScroll();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE: {
                int disX = Math.abs(eventX - downX);
                // Mostly vertical moves let the parent intercept, e.g. dx 10 and dy 30, so a
                // scrolling parent can take the gesture; horizontal moves stay with the pager.
                if (Math.abs(eventY - downY) > disX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds one dot whose selected state drives the selector background; only the selected dot is
     * wide, and every dot after the first gets a left margin.
     */
    private View createIndicatorItem(int index, int selected) {
        View view = new View(getContext());
        view.setSelected(index == selected);
        view.setBackgroundResource(R.drawable.selector_banner_indicator_item);

        LinearLayout.LayoutParams params;
        if (index == selected) {
            params = new LinearLayout.LayoutParams(largeItemSize, smallItemSize);
        } else {
            params = new LinearLayout.LayoutParams(smallItemSize, smallItemSize);
        }

        if (index > 0) {
            params.leftMargin = itemInterval;
        }
        view.setLayoutParams(params);
        return view;
    }

    private ImageView createBannerImage() {
        ImageView imageView = new ImageView(getContext());

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                int position = bannerViews.indexOf(v);

                int num = 0;

                if (bannerEntity != null && bannerEntity.mBannerList != null) {
                    num = bannerEntity.mBannerList.size();
                }

                if (num == 2) {
                    position = position % 2;
                }

                 // Slots beyond the current item count, left over from an earlier longer list, are
                 // ignored and raise no callback.
                 if (bannerEntity != null && bannerEntity.mBannerList != null && position >= 0 && position < num) {
                     if (clickListener != null && bannerEntity.mBannerList != null) {
                         clickListener.onBannerClick();

                     }
                }
            }
        });
        return imageView;
    }

    /**
     * position is the item index and imageIndex the pool slot. A width that ImageSizeUtils derives
     * from the item's source_id is passed with the URL, and an out-of-range index loads nothing.
     */
    private void loadImage(int position, int imageIndex) {
        try {
            int width = ImageSizeUtils.getWidth(getContext(), bannerEntity.mBannerList.get(position).source_id);
            ImageLoader.display(bannerViews.get(imageIndex), bannerEntity.mBannerList.get(position).mSourceUrl, width);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    private void setIndicatorCurrentItem(int position) {

        if (indicatorLayout.getChildCount() <= 0) {
            return;
        }

        // Raw pager positions are folded onto the dots, e.g. position 8 with 3 dots selects dot 2.
        int currentItem = position % indicatorLayout.getChildCount();

        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            view.setSelected(i == currentItem);
            if (i == currentItem) {
                // Existing layout params are changed in place, which is why requestLayout is
                // called after the loop.
                view.getLayoutParams().width = largeItemSize;
                view.getLayoutParams().height =smallItemSize;
            } else {
                view.getLayoutParams().width = smallItemSize;
                view.getLayoutParams().height = smallItemSize;
            }
        }
        indicatorLayout.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width mode is kept while the height is forced to exactly width times aspectRatio,
        // e.g. 1080px at 0.266 gives 287px.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = (int) (widthSize * aspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pending tasks are dropped so no advance runs while the view is off the window.
        stopAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reattaching rebuilds the pages, reloads images and restarts rotation when there are two
        // or more items.
        refreshBanners();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // changedView may be this view or an ancestor; becoming visible rebuilds and resumes, any
        // other state only stops rotation.
        if (visibility == View.VISIBLE) {
            refreshBanners();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * 设置指示器位置
     */
    public void setIndicatorGravity(int gravity) {
        // The indicator's layout params are cast to FrameLayout.LayoutParams, so its parent must
        // be a FrameLayout.
        if (indicatorLayout != null) {
            FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
            listParams.gravity = gravity;
            indicatorLayout.setLayoutParams(listParams);
        }
    }

    /**
     * 大Item的大小
     */
    public void setLargeIndicatorItemSize(int size) {
        // These sizes and the interval take effect the next time indicators are built or
        // reselected; existing dots keep their params until then.
        this.largeItemSize = size;
    }

    /**
     * 小Item的大小
     */
    public void setSmallIndicatorItemSize(int size) {
        this.smallItemSize = size;
    }

    /**
     * 设置指示器item之间的间隔
     */
    public void setIndicatorInterval(int px) {
        this.itemInterval = px;
    }

    /**
     * 设置banner之间的间隔
     */
    public void setPageMargin(int dip) {
        if (viewPager != null) {
            // The margin is given in dip and converted to px.
            viewPager.setPageMargin(DisplayUtils.dip2px(getContext(), dip));
        }
    }

    /**
     * Item index of the selected page, not the raw pager position; it stays 0 until a page is
     * selected.
     */
    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * 得到当前广告
     */
    public BannerItem getBannerInfoEntity() {
        // Returns null with no data, with an empty list, or when the list has shrunk below
        // currentPosition.
        if (this.bannerEntity != null && !CollectionUtils.isEmpty(bannerEntity.mBannerList) && this.currentPosition < bannerEntity.mBannerList.size()) {
            return this.bannerEntity.mBannerList.get(currentPosition);
        } else {
            return null;
        }
    }

    /**
     * Turns on clipToOutline for the wrapped view, so its drawing is cut to the rounded rectangle
     * the provider supplies.
     */
    public static class OutlineClipper {
        private View view;

        public OutlineClipper(View view) {
            this.view = view;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void setRoundOutline(float radius) {
            view.setClipToOutline(true);
            view.setOutlineProvider(new RoundOutlineProvider(radius));
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class RoundOutlineProvider extends ViewOutlineProvider {
        private float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // A view not yet measured is measured with unspecified specs of size 0 before its
            // measured size is read.
            if (view.getMeasuredWidth() == 0) {
                int hs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(hs, hs);
            }
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            Rect rect = new Rect(0, 0, width, height);
            // The outline covers the measured size from the top-left corner, with every corner
            // rounded by radius in px.
            outline.setRoundRect(rect, radius);
        }
    }
}
