/*
 * Plain serialisable holder for one task entry: its type, view type, name and status. It also
 * carries an optional detail block with a list of day numbers and their statuses, and an optional
 * summary block.
 */
package com.app.quba.mainhome.mine.person;

import java.io.Serializable;
import java.util.List;

public class TaskItem implements Serializable {
    public String task_type;
    public int view_type;
    public String task_name;
    public int status;
    public TaskDetail task_data;
    public TaskSummary task_list;

    public static class TaskDetail implements Serializable {
        public String type;
        public String name;
        public String desc;
        public String s_desc;
        public List<TaskDay> date;
    }

    public static class TaskSummary implements Serializable {
        public String type;
        public String s_task_name;
    }

    public static class TaskDay implements Serializable {
        public int day;
        public int status;
    }
}
