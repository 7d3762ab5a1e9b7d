/*
 * Lists the short-video channels as plain text rows and opens a channel's video stream when its
 * row is tapped. onCreateView builds the RecyclerView in code with an inline adapter that reads
 * the channels field, then asks the feed SDK for the channel list. The answer is appended to that
 * same field and the adapter is told to redraw, so the list stays empty until the answer arrives.
 */
package com.app.quba.mainhome.channelvideo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.smallvideo.VideoChannelActivity;
import com.yilan.sdk.entity.Channel;
import com.yilan.sdk.net.NSubscriber;
import com.yilan.sdk.net.request.YLFeedRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频的频道列表，点一个频道打开它的视频流。
 */
public class ChannelVideoFragment extends Fragment {

    /**
     * Shared by the adapter and the request callback; the adapter reads it on every bind and
     * count, and only onNext fills it.
     */
    private final List<Channel> channels = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Padding is in raw pixels and the text size in sp, both given as literals rather
                // than resources.
                row.setPadding(40, 48, 40, 48);
                row.setTextSize(18);
                row.setTextColor(parent.getResources().getColor(R.color.answer_text));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Final so the click listener below captures this row's channel; a recycled row
                // gets a new listener on its next bind.
                final Channel channel = channels.get(position);
                ((TextView) holder.itemView).setText(channel.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the channel's id and name to the video channel screen.
                        VideoChannelActivity.start(channel.getId(), channel.getName());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return channels.size();
            }
        });
        YLFeedRequest.instance().channels(new NSubscriber<List<Channel>>() {
            @Override
            public void onNext(List<Channel> result) {
                channels.addAll(result);
                // getAdapter() is the inline adapter set above; the whole result is appended at
                // once, so every row is redrawn.
                list.getAdapter().notifyDataSetChanged();
            }
        });
        return list;
    }
}
