/*
 * Adds the sign strip's day list, today's rank and the status to a red-task row; rewardList holds
 * one entry per day.
 */
package com.app.quba.mainhome.redtask.bean;

import java.util.ArrayList;

/** The 7-day sign strip row (ui_type 15): the days, today's index and "ongoing" while not signed. */
public class RedTaskData extends RedTaskEntity {
    public ArrayList<RedTaskReward> rewardList;
    public int rank;
    public String status;
}
