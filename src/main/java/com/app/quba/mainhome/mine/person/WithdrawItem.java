/*
 * Describes one withdrawal option and parses a list of such options from an array inside a
 * response's data, under a key the caller supplies.
 */
package com.app.quba.mainhome.mine.person;

import android.text.TextUtils;

import com.app.quba.mainhome.littlevideo.model.BaseItem;
import com.app.quba.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WithdrawItem extends BaseItem {
    public String type;
    public String money;
    public String desc;
    public String type_desc;
    public String denomination;
    public String title;
    public String label;
    public int status;
    public String rejectStr;

    /**
     * Returns null only for empty text. A code other than 1, invalid JSON, or a missing array
     * (whose exception is swallowed) all return the empty list created below. Otherwise the array
     * is turned back into a string and mapped by JsonUtils' Gson through a TypeToken, replacing
     * that empty list.
     */
    public static List<WithdrawItem> parseWithdrawItems(String txt, String key) {
        if (TextUtils.isEmpty(txt)) {
            return null;
        }
        List<WithdrawItem> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(txt);
            int code = json.optInt("code", 0);
            if (code == 1) {
                JSONObject data = json.optJSONObject("data");
                String sub = data.optJSONArray(key).toString();
                items = JsonUtils.getGson().fromJson(sub, new TypeToken<List<WithdrawItem>>() {
                }.getType());
            }
        } catch (Exception e) {
        }
        return items;
    }
}
