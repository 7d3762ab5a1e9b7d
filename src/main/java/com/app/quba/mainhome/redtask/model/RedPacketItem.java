package com.app.quba.mainhome.redtask.model;

/** An element of RedTaskItem's lists, filled by Gson; its views read its fields. */
public class RedPacketItem {
}
