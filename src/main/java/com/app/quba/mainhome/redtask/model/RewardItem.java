/*
 * Plain public fields with no logic; any field missing from the JSON stays 0.
 */
package com.app.quba.mainhome.redtask.model;

/** One day of the 7-day sign-in, filled by Gson: its coins and whether it is signed (status 1). */
public class RewardItem {
    public int day;
    public int coin;
    public int status;
}
