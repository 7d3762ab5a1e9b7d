/*
 * Holds one nested task or news row. type is public and writable; the other fields are private
 * with getters only and no setters or constructor, so only reflection-based parsing such as Gson
 * can fill them.
 */
package com.app.quba.mainhome.redtask.bean;

/** A nested task (type 13) or news (type 12) row; taskKey and jumpType say where its button leads. */
public class RedTaskItem {
    public int type;
    private String buttonText;
    private int coin;
    /**
     * Unset string fields stay null and int fields stay 0, since nothing here supplies defaults.
     */
    private String name;
    private String desc;
    private String taskKey;
    private int jumpType;
    private String title;
    private String subTitle;
    private String iconUrl;

    public String getButtonText() {
        return buttonText;
    }

    public int getCoin() {
        return coin;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
