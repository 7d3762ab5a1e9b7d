/*
 * Builds the list from a FeedAdapter wrapped in an AutoLoadMoreAdapter, so the footer's load-more
 * and retry both ask for the next page, while refresh asks for page 1. Each load bumps a request
 * counter, and only the answer to the latest request may change the shared items list. That answer
 * appends news rows with ad rows mixed in, then sets the footer to idle, or to no more on a short
 * page. FeedReportUtils watches the same list while the view exists.
 */
package com.app.quba.feed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.ad.AdLoader;
import com.app.quba.ad.TtAdHelper;
import com.app.quba.ad.model.AdBean;
import com.app.quba.loadmore.AutoLoadMoreAdapter;
import com.app.quba.mainhome.feedflow.BigCategoryAdapter;
import com.app.quba.mainhome.feedflow.CategoryAdapter;
import com.app.quba.model.CategoryItem;
import com.app.quba.net.ApiClient;
import com.app.quba.net.ResponseCallback;
import com.app.quba.report.FeedReportUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道（参数 channel）的资讯列表，分页加载，refresh 从第一页重新加载；每 interval 条新闻后一条
 * 信息流广告（广告位 feed_ad）；点击新闻上报；参数 hasCategoryHead 为 true 时列表上方显示服务端下发的分类入口。
 */
public class FeedContentFragment extends Fragment {

    /**
     * Rows asked for per page; an answer with fewer rows than this is taken as the last page.
     */
    static final int PAGE_SIZE = 10;

    /**
     * The adapter's own list, shared by reference and holding news and ad rows mixed; every change
     * to it needs an adapter notify.
     */
    private final List<AdBean> items = new ArrayList<>();
    private FeedAdapter adapter;
    private AutoLoadMoreAdapter loadMoreAdapter;
    private FeedReportUtils reportUtils;
    private RecyclerView recyclerView;
    /**
     * The last page that loaded; it is 0 before the first answer, so load-more always asks for
     * page + 1.
     */
    private int page;
    /** News rows in the list, which place an ad row after every interval of them. */
    private int newsRows;
    /** Counts the requests, so that an answer to a request overtaken by a refresh is dropped. */
    private int requestSeq;

    public static class CategoryHead {
        public List<CategoryItem> bigCategories;
        public List<CategoryItem> categories;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feed_content, container, false);
        recyclerView = root.findViewById(R.id.feed_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FeedAdapter(items);
        if (getArguments() != null && getArguments().getBoolean("hasCategoryHead")) {
            loadCategoryHead(root);
        }
        loadMoreAdapter = new AutoLoadMoreAdapter(getContext(), adapter);
        loadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onRetry() {
                // Retry and load-more both ask for page + 1, and page only advances on a
                // successful answer, so a page that failed is asked for again.
                load(page + 1);
            }

            @Override
            public void onLoadMore() {
                load(page + 1);
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
        reportUtils = new FeedReportUtils(recyclerView, adapter);
        reportUtils.startListening();
        adapter.setOnItemClickListener(new FeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The footer sits after all rows, so a click position is the same in the outer and
                // the inner adapter.
                reportUtils.reportClick(position);
            }
        });
        // Runs only after both adapters exist, because load calls showLoading on the footer
        // adapter.
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the reporter started in onCreateView, so reporting lasts as long as the view.
        reportUtils.stopListening();
    }

    /** Reloads the channel from its first page and goes back to the top. */
    public void refresh() {
        // Before onCreateView, recyclerView is null and the call does nothing; the view's own
        // first load covers that case.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            load(1);
        }
    }

    private void load(final int toPage) {
        // Example: a load-more sent as request 3 is overtaken by a refresh sent as request 4; when
        // request 3 answers, seq is no longer equal to requestSeq, so its answer is dropped.
        final int seq = ++requestSeq;
        loadMoreAdapter.showLoading();
        ResponseCallback<List<FeedItem>> callback = new ResponseCallback<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> items) {
                if (seq != requestSeq || !isAdded()) {
                    return;
                }
                page = toPage;
                // Page 1 replaces the list and restarts the ad count, so ad spacing begins again
                // from the top.
                if (toPage == 1) {
                    FeedContentFragment.this.items.clear();
                    newsRows = 0;
                }
                int adId = AdLoader.getAdId("feed_ad");
                // The interval is read again for each answer; a value of 0 or less adds no ads for
                // that page.
                int interval = AdLoader.getAdInterval(adId);
                for (FeedItem feedItem : items) {
                    AdBean bean = new AdBean(0);
                    bean.feedItem = feedItem;
                    FeedContentFragment.this.items.add(bean);
                    // newsRows keeps counting across pages: with an interval of 5, a first page of
                    // 10 rows gets ads after rows 5 and 10, and page 2 carries on at 15 and 20.
                    if (interval > 0 && ++newsRows % interval == 0) {
                        addFeedAd(adId, bean);
                    }
                }
                adapter.notifyDataSetChanged();
                // A page shorter than PAGE_SIZE, an empty one included, ends load-more; a full
                // page returns the footer to idle, so scrolling to the footer asks again.
                if (items.size() < PAGE_SIZE) {
                    loadMoreAdapter.disableLoadMore();
                } else {
                    loadMoreAdapter.finishLoading();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only the latest request shows the failure, which lets the footer offer a retry.
                if (seq == requestSeq && isAdded()) {
                    loadMoreAdapter.showLoadFailed();
                }
            }
        };
        callback.setTypeToken(new TypeToken<ResponseCallback.ResponseWrapper<List<FeedItem>>>() {
        });
        String channel = getArguments() == null ? null : getArguments().getString("channel");
        ApiClient.getInstance().getService().getFeedList(channel, String.valueOf(toPage), String.valueOf(PAGE_SIZE)).enqueue(callback);
    }

    /**
     * An ad row after the news row after: the feed ad at hand, or the one whose load answers later,
     * put in its place then (unless a refresh has dropped that row).
     */
    private void addFeedAd(int adId, final AdBean after) {
        AdBean ad = TtAdHelper.getFeedAd(adId, new AdLoader.FeedAdCallback() {
            @Override
            public void onAdLoaded(AdBean bean) {
                // The row's place is looked up when the ad answers, so pages appended in the
                // meantime do not misplace the ad; after a refresh has cleared the row, the result
                // is -1 and nothing is added.
                int index = items.indexOf(after);
                if (bean != null && index >= 0 && isAdded()) {
                    items.add(index + 1, bean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // An ad that is ready now is appended at once, which during the loop puts it right after
        // the news row just added.
        if (ad != null) {
            items.add(ad);
        }
    }

    private void loadCategoryHead(View root) {
        RecyclerView bigList = root.findViewById(R.id.rv_big_category);
        bigList.setVisibility(View.VISIBLE);
        // Big entries show three per row, small entries five per row.
        bigList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final BigCategoryAdapter bigAdapter = new BigCategoryAdapter(getContext());
        bigList.setAdapter(bigAdapter);
        RecyclerView smallList = root.findViewById(R.id.rv_category);
        smallList.setVisibility(View.VISIBLE);
        smallList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        final CategoryAdapter smallAdapter = new CategoryAdapter(getContext());
        smallList.setAdapter(smallAdapter);
        ResponseCallback<CategoryHead> callback = new ResponseCallback<CategoryHead>() {
            @Override
            public void onSuccess(CategoryHead data) {
                // The head is fetched once per view and is not tied to requestSeq, so a refresh
                // does not reload it.
                bigAdapter.setItems(data.bigCategories);
                bigAdapter.notifyDataSetChanged();
                smallAdapter.setItems(data.categories);
                smallAdapter.notifyDataSetChanged();
            }
        };
        callback.setTypeToken(new TypeToken<ResponseCallback.ResponseWrapper<CategoryHead>>() {
        });
        ApiClient.getInstance().getService().getCategories().enqueue(callback);
    }
}
