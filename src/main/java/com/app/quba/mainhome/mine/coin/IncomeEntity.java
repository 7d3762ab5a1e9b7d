/*
 * Turns a JSON response into IncomeEntity rows by reading the objects under data.rows and copying
 * six fields from each. Any failure is logged and the rows read so far are returned, so callers
 * get a list rather than null.
 */
package com.app.quba.mainhome.mine.coin;

import com.app.quba.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeEntity {

    public String id;
    public int coin;
    public String description;
    public String createdAt;
    public int transactionType; //交易类型 0为加 1为减
    public int coinType; //金币类型 0为曲豆 1为金币

    public static List<IncomeEntity> parseList(String respond) {
        List<IncomeEntity> entityList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(respond);
            // A missing data object makes optJSONObject return null, and a missing rows array
            // leaves rowsArr null; either way the NullPointerException is caught below and an
            // empty list comes back.
            JSONArray rowsArr = jsonObject.optJSONObject("data").optJSONArray("rows");
            for (int i = 0; i < rowsArr.length(); i++) {
                JSONObject object = rowsArr.getJSONObject(i);
                IncomeEntity entity = new IncomeEntity();
                entity.id = object.optString("id");
                entity.coin = object.optInt("coin");
                entity.description = object.optString("description");
                entity.createdAt = object.optString("createdAt");
                // This key is snake case while the other keys are camel case; a missing key reads
                // as optInt's default 0, so such a row counts as type 0.
                entity.transactionType = object.optInt("transaction_type");
                entity.coinType = object.optInt("coinType");
                entityList.add(entity);
            }
        } catch (Exception e) {
            Logger.debug("quba","IncomeEntity parseData error:" + e.getMessage());
        }

        return entityList;
    }
}
