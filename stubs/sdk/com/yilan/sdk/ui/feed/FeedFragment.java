/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): its feed UI, a plain list of a
 * channel's videos (the argument KEY_CHANNEL_ID) that asks for the next page when its end shows.
 * A tap goes to FeedConfig's item click listener.
 */
package com.yilan.sdk.ui.feed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.entity.MediaList;
import com.yilan.sdk.net.NSubscriber;
import com.yilan.sdk.net.request.YLFeedRequest;
import com.yilan.sdk.ui.configs.FeedConfig;

import java.util.ArrayList;
import java.util.List;

public class FeedFragment extends Fragment {

    public static final String KEY_CHANNEL_ID = "channel_id";
    private static final int PAGE_SIZE = 6;

    private final List<MediaInfo> videos = new ArrayList<>();
    private int nextPage;
    private boolean loading;
    private boolean end;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        final LinearLayoutManager layout = new LinearLayoutManager(inflater.getContext());
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(40, 60, 40, 60);
                row.setTextSize(16);
                row.setTextColor(0xFF222222);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                final MediaInfo media = videos.get(position);
                ((TextView) holder.itemView).setText(media.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedConfig.OnClickListener listener = FeedConfig.getInstance().getOnItemClickListener();
                        if (listener != null) {
                            listener.onClick(v.getContext(), media);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (layout.findLastVisibleItemPosition() >= videos.size() - 1) {
                    loadNext(recyclerView);
                }
            }
        });
        loadNext(list);
        return list;
    }

    private void loadNext(final RecyclerView list) {
        if (loading || end) {
            return;
        }
        loading = true;
        YLFeedRequest.instance().feedList(getArguments().getString(KEY_CHANNEL_ID), nextPage, PAGE_SIZE,
                new NSubscriber<MediaList>() {
                    @Override
                    public void onNext(MediaList page) {
                        loading = false;
                        nextPage++;
                        end = page.getData().size() < PAGE_SIZE;
                        videos.addAll(page.getData());
                        list.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        end = true;
                    }
                });
    }
}
