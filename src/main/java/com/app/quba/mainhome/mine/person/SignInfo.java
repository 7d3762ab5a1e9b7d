/*
 * Holds sign-in progress (a description, a label, days counted and days needed), parsed from one
 * keyed object inside a response's data.
 */
package com.app.quba.mainhome.mine.person;

import android.text.TextUtils;

import com.app.quba.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class SignInfo implements Serializable {
    private String desc;
    private String label;
    private int days;
    private int needDays;

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }

    public int getDays() {
        return days;
    }

    public int getNeedDays() {
        return needDays;
    }

    /**
     * Returns null for empty text, for a code other than 1, or when data or data[key] is missing,
     * because the resulting exception is swallowed. Otherwise the keyed object is turned back into
     * a string and mapped onto these fields by JsonUtils' Gson instance.
     */
    public static SignInfo parseSignInfo(String txt, String key) {
        if (TextUtils.isEmpty(txt)) {
            return null;
        }
        SignInfo signInfo = null;
        try {
            JSONObject json = new JSONObject(txt);
            int code = json.optInt("code", 0);
            if (code == 1) {
                JSONObject data = json.optJSONObject("data");
                String sub = data.optJSONObject(key).toString();
                signInfo = JsonUtils.getGson().fromJson(sub, SignInfo.class);
            }
        } catch (Exception e) {
        }
        return signInfo;
    }
}
