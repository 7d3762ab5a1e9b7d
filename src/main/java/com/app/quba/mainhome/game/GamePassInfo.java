/*
 * Holds a passed level's reward read from the server's JSON; parse always returns an object, and
 * with null data every field keeps its Java default.
 */
package com.app.quba.mainhome.game;

import org.json.JSONObject;

/**
 * Reward for a passed game level, as the server reports it after a game exits. cash is in
 * hundredths of a yuan.
 */
public class GamePassInfo {
    public String rewardType;
    public int coin;
    public int cash;
    public String btnDesc;
    public boolean forceVedioAd;
    public String tips;

    public static GamePassInfo parse(JSONObject data) {
        GamePassInfo info = new GamePassInfo();
        // The opt getters fall back to defaults for missing keys instead of throwing.
        if (data != null) {
            info.rewardType = data.optString("rewardType");
            info.coin = data.optInt("coin");
            // In hundredths of a yuan, e.g. 150 is 1.50 yuan.
            info.cash = data.optInt("cash");
            info.btnDesc = data.optString("btnDesc");
            info.forceVedioAd = data.optBoolean("forceVedioAd");
            info.tips = data.optString("tips");
        }
        return info;
    }
}
