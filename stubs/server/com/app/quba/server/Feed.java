// Stand-in for the app's backend: the news feed (README).
package com.app.quba.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's news feed, over the data file stubs/server/feed.json: the channels
 * (feed/channels), a channel's articles paged as asked (feed/list; the recommend channel holds all
 * channels' articles, taken in turn), and the category tiles of the feed's head (feed/categories).
 * Each feed/list request is kept in requests as "channel#page".
 */
public class Feed {

    public static class Article {
        public String id;
        public String channel;
        public String title;
        public String source;
    }

    public static class Data {
        public List<String> channels;
        public String recommend;
        public List<Article> articles;
        public List<Map<String, Object>> bigCategories;
        public List<Map<String, Object>> categories;
    }

    public final Data data;
    public final List<String> requests = new ArrayList<>();

    Feed() {
        try (Reader in = Files.newBufferedReader(new File("stubs/server/feed.json").toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("feed data unreadable", e);
        }
    }

    Object channels(QubaServer.Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : data.channels) {
            Map<String, Object> channel = new LinkedHashMap<>();
            channel.put("name", name);
            list.add(channel);
        }
        return list;
    }

    /** The articles of the channel; the recommend channel deals out one of each channel in turn. */
    List<Article> articles(String channel) {
        List<Article> list = new ArrayList<>();
        if (!channel.equals(data.recommend)) {
            for (Article a : data.articles) {
                if (a.channel.equals(channel)) {
                    list.add(a);
                }
            }
            return list;
        }
        List<List<Article>> byChannel = new ArrayList<>();
        for (String c : data.channels) {
            if (!c.equals(data.recommend)) {
                byChannel.add(articles(c));
            }
        }
        for (int i = 0; i < data.articles.size(); i++) {
            for (List<Article> l : byChannel) {
                if (i < l.size()) {
                    list.add(l.get(i));
                }
            }
        }
        return list;
    }

    Object list(QubaServer.Req req) {
        String channel = req.param("channel");
        if (!data.channels.contains(channel)) {
            throw new QubaServer.Fail(0, "没有这个频道");
        }
        int page = Math.max(1, Integer.parseInt(req.param("page")));
        int size = Math.max(1, Integer.parseInt(req.param("pageSize")));
        requests.add(channel + "#" + page);
        List<Article> all = articles(channel);
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    }

    Object categories(QubaServer.Req req) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("bigCategories", data.bigCategories);
        head.put("categories", data.categories);
        return head;
    }
}
