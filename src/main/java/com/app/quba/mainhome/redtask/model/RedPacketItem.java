/*
 * Plain public fields with no logic; a status missing from the JSON stays 0.
 */
package com.app.quba.mainhome.redtask.model;

/** One red packet of the task page's head, filled by Gson; status 1 means already opened. */
public class RedPacketItem {
    public String title;
    public int status;
}
