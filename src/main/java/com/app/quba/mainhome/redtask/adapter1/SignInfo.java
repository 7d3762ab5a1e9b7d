/*
 * Carries the sign-in answer as plain public fields, with no parsing or logic of its own.
 */
package com.app.quba.mainhome.redtask.adapter1;

/** The sign-in answer: the coins paid now and what the reward dialog shows next. */
public class SignInfo {
    public String nextRewardInfo;
    public String rewardTitle;
    public int rewardFlash;
    public String buttonDesc;
    public boolean canWatchTV;
    public int adType;
    public int videoAdType;
}
