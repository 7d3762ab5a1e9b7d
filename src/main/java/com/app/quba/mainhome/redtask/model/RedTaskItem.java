package com.app.quba.mainhome.redtask.model;

import android.text.TextUtils;

import com.app.quba.mainhome.littlevideo.model.BaseItem;
import com.app.quba.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the red-task list, built by parseList. Fields are grouped by the row kind that uses
 * them. Fields of other kinds keep their defaults.
 */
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

    /**
     * Always returns at least one item. Empty input, a code other than 1, missing tasks, a parse
     * error or an empty array all yield a single red packet head (view_type 0).
     */
    public static List<RedTaskItem> parseList(String json) {
        List<RedTaskItem> itemlist = new ArrayList<>();
        RedTaskItem inembeditem;
        try {
            if (TextUtils.isEmpty(json)) {
                inembeditem = new RedTaskItem();
                inembeditem.view_type = 0;
                itemlist.add(inembeditem);
                return itemlist;
            }

            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                JSONObject o = jsonObject.optJSONObject("data");
                // If "data" is missing, o is null and this throws. The catch below keeps whatever
                // items were already added.
                JSONArray o_platinfo_a = o.optJSONArray("tasks");

                if (o_platinfo_a != null) {
                    for (int i = 0; i < o_platinfo_a.length(); i++) {
                        inembeditem = new RedTaskItem();
                        // A non-object entry gives null here and the next line throws, which ends
                        // the loop with the items parsed so far.
                        JSONObject o_platinfo = o_platinfo_a.optJSONObject(i);
                        String showType = o_platinfo.optString("showType");

                        inembeditem.name = o_platinfo.optString("name");
                        inembeditem.showType = showType;
                        inembeditem.adWard = o_platinfo.optInt("adWard");
                        inembeditem.canWatchTV = o_platinfo.optBoolean("canWatchTV");
                        inembeditem.status = o_platinfo.optInt("status");
                        inembeditem.rank = o_platinfo.optInt("rank");

                        // optString returns "" rather than null for a missing key, so this String
                        // switch cannot throw. An unknown showType reaches default and is still
                        // added with view_type -1.
                        switch (showType) {
                            case "daily_continous_task":
                                inembeditem.view_type = 3;
                                inembeditem.onstating = o_platinfo.optString("onstating");
                                inembeditem.stype = o_platinfo.optString("stype");
                                inembeditem.button_text = o_platinfo.optString("button_text");
                                inembeditem.title = o_platinfo.optString("title");
                                inembeditem.stitle = o_platinfo.optString("stitle");
                                inembeditem.desc = o_platinfo.optString("desc");
                                inembeditem.scheme = o_platinfo.optString("scheme");
                                inembeditem.countdown = o_platinfo.optInt("countdown");
                                break;

                            case "daily_redpacket":
                                inembeditem.view_type = 0;
                                JSONArray o_redPacketList = o_platinfo.optJSONArray("redPacketList");
                                if (o_redPacketList != null) {
                                    // Both lists are parsed with Gson through JsonUtils. They stay
                                    // null when the key is absent.
                                    inembeditem.redPacketList = (List) JsonUtils.fromJson(o_redPacketList.toString(), new TypeToken<List<RedPacketItem>>() {
                                    }.getType());
                                }
                                break;

                            case "daily_checkin":
                                inembeditem.view_type = 1;

                                JSONArray o_rewardList = o_platinfo.optJSONArray("rewardList");
                                if (o_rewardList != null) {
                                    inembeditem.rewardList = (List) JsonUtils.fromJson(o_rewardList.toString(), new TypeToken<List<RewardItem>>() {
                                    }.getType());
                                }
                                break;
                            default:
                                break;
                        }

                        itemlist.add(inembeditem);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        //set a default value;
        if (itemlist.size() == 0) {
            // Same fallback as for empty input, so callers never get an empty list.
            inembeditem = new RedTaskItem();
            inembeditem.view_type = 0;
            itemlist.add(inembeditem);
        }

        return itemlist;
    }
}
