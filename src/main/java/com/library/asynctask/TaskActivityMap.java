/*
 * Pairs a task id, -1 until set, with a list of TaskManager.TaskListner callbacks.
 */
package com.library.asynctask;

import java.util.ArrayList;

public class TaskActivityMap {

    private int taskId = -1;

    private ArrayList< TaskManager.TaskListner > arrLstTaskListner;

    public TaskActivityMap() {
        super();
    }

    public ArrayList< TaskManager.TaskListner > getArrLstTaskListner() {
        // The list is created lazily, so this getter never returns null, even after
        // setArrLstTaskListner(null).
        if (arrLstTaskListner == null) {
            arrLstTaskListner = new ArrayList< TaskManager.TaskListner >();
        }
        return arrLstTaskListner;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setArrLstTaskListner( ArrayList< TaskManager.TaskListner > arrLstTaskListner ) {
        this.arrLstTaskListner = arrLstTaskListner;
    }
    
    public void setTaskId( int taskId ) {
        this.taskId = taskId;
    }

}
