/*
 * Holds one row of the red-task list and builds that list from the server's JSON. parseList first
 * reads the fields every task shares, then uses its showType to set view_type and fill the fields
 * of that kind: "daily_continous_task" gives 3 with the daily-task texts, "daily_redpacket" gives
 * 0 with redPacketList, and "daily_checkin" gives 1 with rewardList. The list it returns is never
 * empty: blank input, a code other than 1, or a failure before any item was built each yield a
 * single head item of view_type 0.
 */
package com.app.quba.mainhome.redtask.model;

import android.text.TextUtils;

import com.app.quba.mainhome.littlevideo.model.BaseItem;
import com.app.quba.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedTaskItem extends BaseItem {
    //item view type: 0 red packet head, 1 sign, 3 daily task
    public int view_type = -1;

    public String desc;
    public String name;
    public int status;
    public String showType;

    //SIGN
    public int adWard;
    public boolean canWatchTV;
    /**
     * SignViewHolder acts on check-in clicks only when this list holds exactly seven entries.
     */
    public List<RewardItem> rewardList;

    //daily task
    public String onstating;
    public String stype;
    public String button_text;
    public String title;
    public String stitle;
    public String scheme;
    public int countdown;

    //red packet head
    public List<RedPacketItem> redPacketList;

    public int rank;

    public static List<RedTaskItem> parseList(String json) {
        List<RedTaskItem> itemlist = new ArrayList<>();
        RedTaskItem item;
        try {
            // Null or empty input skips parsing and returns only the head item.
            if (TextUtils.isEmpty(json)) {
                item = new RedTaskItem();
                item.view_type = 0;
                itemlist.add(item);
                return itemlist;
            }

            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            // Any code other than 1 adds nothing here, so the fallback below supplies the head
            // item.
            if (code == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                // If "data" is missing, data is null and this throws. The catch below keeps whatever
                // items were already added.
                JSONArray tasks = data.optJSONArray("tasks");

                if (tasks != null) {
                    // For example, tasks [{showType:"daily_checkin", status:0, rewardList of
                    // seven}, {showType:"daily_redpacket"}] yields a view_type 1 item, then a
                    // view_type 0 item whose redPacketList stays null, in array order.
                    for (int i = 0; i < tasks.length(); i++) {
                        item = new RedTaskItem();
                        // optJSONObject gives null for an entry that is not an object, and the
                        // next line then throws; the catch keeps the items built so far and skips
                        // the rest.
                        JSONObject task = tasks.optJSONObject(i);
                        // optString returns "" rather than null for a missing key, so the switch
                        // below gets a non-null string and falls to default.
                        String showType = task.optString("showType");

                        item.name = task.optString("name");
                        item.showType = showType;
                        item.adWard = task.optInt("adWard");
                        item.canWatchTV = task.optBoolean("canWatchTV");
                        item.status = task.optInt("status");
                        item.rank = task.optInt("rank");

                        switch (showType) {
                            case "daily_continous_task":
                                item.view_type = 3;
                                item.onstating = task.optString("onstating");
                                item.stype = task.optString("stype");
                                item.button_text = task.optString("button_text");
                                item.title = task.optString("title");
                                item.stitle = task.optString("stitle");
                                item.desc = task.optString("desc");
                                item.scheme = task.optString("scheme");
                                item.countdown = task.optInt("countdown");
                                break;

                            case "daily_redpacket":
                                item.view_type = 0;
                                JSONArray o_redPacketList = task.optJSONArray("redPacketList");
                                if (o_redPacketList != null) {
                                    // The sub-array is turned back into text and parsed by Gson
                                    // into RedPacketItem objects; without the array redPacketList
                                    // stays null.
                                    item.redPacketList = (List) JsonUtils.fromJson(o_redPacketList.toString(), new TypeToken<List<RedPacketItem>>() {
                                    }.getType());
                                }
                                break;

                            case "daily_checkin":
                                item.view_type = 1;

                                JSONArray o_rewardList = task.optJSONArray("rewardList");
                                if (o_rewardList != null) {
                                    item.rewardList = (List) JsonUtils.fromJson(o_rewardList.toString(), new TypeToken<List<RewardItem>>() {
                                    }.getType());
                                }
                                break;
                            // An unknown showType keeps view_type at -1, yet the item with its
                            // shared fields is still added below.
                            default:
                                break;
                        }

                        itemlist.add(item);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        //set a default value;
        if (itemlist.size() == 0) {
            // Also reached when an exception stopped parsing before the first item was added.
            item = new RedTaskItem();
            item.view_type = 0;
            itemlist.add(item);
        }

        return itemlist;
    }
}
