/*
 * Read-only view of one sign day; with no setters or constructor, its fields can only be filled
 * reflectively, e.g. by a JSON parser.
 */
package com.app.quba.mainhome.redtask.bean;

/** One day of the 7-day sign strip. */
public class RedTaskReward {
    private int currencyNum;
    private int dayNum;
    private boolean received;
    private String status;

    public int getCurrencyNum() {
        return currencyNum;
    }

    public int getDayNum() {
        return dayNum;
    }

    public boolean isReceived() {
        return received;
    }

    public String getStatus() {
        return status;
    }
}
