/*
 * Pairs a task id, -1 until set, with a list of URL strings.
 */
package com.library.asynctask;

import java.util.ArrayList;

public class TaskURLMap {

    private int taskId = -1;

    private ArrayList< String > arrLstUrl;

    public TaskURLMap() {
        super();
    }

    public ArrayList< String > getArrLstUrl() {
        // Created lazily, so this getter never returns null, even after setArrLstUrl(null).
        if (arrLstUrl == null) {
            arrLstUrl = new ArrayList< String >();
        }
        return arrLstUrl;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setArrLstUrl( ArrayList< String > arrLstUrl ) {
        this.arrLstUrl = arrLstUrl;
    }
    
    public void setTaskId( int taskId ) {
        this.taskId = taskId;
    }

}
