/*
 * Holds a finished task's reward as read-only strings; no constructor or setter here assigns them,
 * so a fresh object returns null from every getter.
 */
package com.app.quba.mainhome.task;

/**
 * A finished task's reward. type "coin" means amount is in coins; otherwise amount is in
 * hundredths of a yuan.
 */
public class TaskRewardInfo {
    private String type;
    private String title;
    private String amount;
    private String buttonText;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getButtonText() {
        return buttonText;
    }
}
