package com.facebook.device.yearclass;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for Facebook's device-year-class library, which is not served: the year in which a
 * device with this much memory was a high-end phone, from the total RAM the system reports.
 */
public class YearClass {

    public static final int CLASS_UNKNOWN = -1;

    public static int get(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return CLASS_UNKNOWN;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memory);
        long mb = memory.totalMem / (1024 * 1024);
        if (mb <= 0) return CLASS_UNKNOWN;
        if (mb <= 768) return 2011;
        if (mb <= 1024) return 2012;
        if (mb <= 1536) return 2013;
        if (mb <= 2048) return 2014;
        if (mb <= 3072) return 2015;
        return 2016;
    }
}
