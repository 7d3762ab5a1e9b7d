/*
 * Serializable record of one music task: identity, title, reward and its type, required and
 * current level, button text and status.
 */
package com.app.quba.mainhome.task.music;

import java.io.Serializable;

public class CgMusicTask implements Serializable {

    public String id;
    public String type;
    public String title;
    public String reward;
    public String rewardType;
    public int need_level;
    public int now_level;
    public String btnInfo;
    public int status;//0去完成，其他为可领取奖励
    public String extract;
}
