/*
 * Shows one type of income history as a paged list with pull-to-refresh and a load-more footer.
 * onCreate reads the type, onCreateView builds the views, and lazyLoad starts the first fetch.
 * Pull-down calls loadData(true) for page 1, and the footer calls loadData(false) for the current
 * page. The refreshing and loadingMore flags allow one request at a time, and onLoadFinished
 * clears the matching flag, closes the indicator and switches between the list and the empty text.
 */
package com.app.quba.mainhome.mine.coin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.net.ApiCallback;
import com.app.quba.net.ApiClient;
import com.app.quba.loadmore.AutoLoadMoreAdapter;
import com.app.quba.utils.Logger;
import com.app.quba.view.CustomLinearLayoutManager;

import java.util.Date;
import java.util.List;

import net.imoran.tv.common.lib.utils.NetworkUtils;
import net.imoran.tv.common.lib.utils.ToastUtils;
import net.imoran.tv.common.lib.widget.PullDownView2;

public class QuCoinDetailFragment extends QubaBaseFragment {

    private View rootView;
    private PullDownView2 pullDownView;
    private RecyclerView recyclerView;
    private CoinAdapter adapter;
    private AutoLoadMoreAdapter loadMoreAdapter;
    private TextView emptyView;
    private int incomeType = 0;

    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * The next page to request, counting from 1; a refresh resets it, and it advances only after a
     * full page of 10 rows.
     */
    private int page = 1;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null; a missing "type" key gives Bundle's default 0.
        incomeType = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused, but the adapters are rebuilt on every call,
        // so rows loaded earlier are not carried over to the new adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_qu_coin_detail, null);
        }
        pullDownView = rootView.findViewById(R.id.coin_swpier);
        recyclerView = rootView.findViewById(R.id.coin_recycler);
        adapter = new CoinAdapter(getActivity(), incomeType);
        // The RecyclerView is given this wrapper, so all notify calls below go through it, not
        // through the coin adapter.
        loadMoreAdapter = new AutoLoadMoreAdapter(getContext(), adapter);

        emptyView = rootView.findViewById(R.id.tv_empty);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(loadMoreAdapter);
        pullDownView.setUpdateHandle(new PullDownView2.UpdateHandle() {
            @Override
            public void onUpdate() {
                loadData(true);
            }
        });

        loadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onRetry() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        return rootView;
    }


    @Override
    protected void lazyLoad() {
        pullDownView.startUpdate();


        loadData(true);
    }

    private void loadData(final boolean refresh) {
        // While a refresh is in flight, any new call is dropped and the footer's loading state is
        // closed; the next check does the same for the pull-down indicator while a load-more runs.
        if (refreshing) {
            finishLoadMore();
            return;
        }
        if (loadingMore) {
            finishRefresh();
            return;
        }
        // When offline, no flag is set and no request is sent; the pull-down indicator is closed.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            finishRefresh();
            return;
        }
        // A refresh requests page 1 with size 10; a load-more keeps the current page and shows the
        // footer's loading state.
        if (refresh) {
            page = 1;
            refreshing = true;
        } else {
            loadingMore = true;
            loadMoreAdapter.showLoading();
        }
        ApiClient.getInstance().getService().getIncomeDetail(page + "", "10", incomeType + "").enqueue(new ApiCallback() {
            @Override
            public void onSuccess(final String response) {

                Logger.debug("quba", "getIncomeDetail:" + response);
                try {
                    List<IncomeEntity> entityList = IncomeEntity.parseList(response);
                    if (entityList != null && entityList.size() > 0) {
                        if (refresh) {
                            if (adapter != null) {
                                adapter.setItems(entityList);
                                loadMoreAdapter.notifyDataSetChanged();
                            }
                        } else {
                            adapter.appendItems(entityList);
                            // The start index is the wrapper's count after the append, minus the
                            // new rows, minus one; with 20 old rows, 10 new ones and a wrapper
                            // count of 31, insertion is reported from position 20.
                            loadMoreAdapter.notifyItemRangeInserted(loadMoreAdapter.getItemCount() - entityList.size() - 1, entityList.size());
                        }

                        // A batch of 7 rows disables further loading, while a batch of 10 moves
                        // page from 2 to 3 for the next load-more.
                        if (entityList.size() == 0 || entityList.size() < 10) {
                            loadMoreAdapter.disableLoadMore();
                        } else {
                            page ++;
                        }
                    } else {
                        // An empty page after a full one is the end as well.
                        loadMoreAdapter.disableLoadMore();
                    }
                    // Reached on success, on parse errors and on failure, so the busy flag is
                    // cleared on each path.
                    onLoadFinished(refresh);

                } catch (Exception e) {
                    Logger.debug("quba", "getIncomeDetail error:" + e.getMessage());
                    onLoadFinished(refresh);
                }


            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                // The toast is skipped for an empty message or when the fragment no longer has a
                // context.
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (getContext() != null) {
                        ToastUtils.show(getContext(), errorMsg);
                    }
                }
                onLoadFinished(refresh);
            }
        });
    }

    private void onLoadFinished(boolean refresh) {
        if (refresh) {
            refreshing = false;
            finishRefresh();
        } else {
            loadingMore = false;
            finishLoadMore();
        }

        // Uses the inner adapter's row count: zero rows hides the list and shows the empty text.
        if (adapter != null) {
            int count = adapter.getItemCount();
            recyclerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void finishRefresh() {
        if (pullDownView != null) {
            pullDownView.endUpdate(new Date());
        }
    }

    private void finishLoadMore() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.finishLoading();
        }
    }

    /**
     * Lets other screens reload from page 1, under the same busy and network checks as a
     * pull-down.
     */
    public void refresh() {
        loadData(true);
    }

}
