package in.slike.player.v3core;

import android.util.Log;

import java.util.ArrayList;

/**
 * Logs how long the steps of a load take: reset starts a run, addSplit marks a step, and
 * addSplitAndDump marks the last one and logs every step with its time since the previous.
 */
public class TimeLogger {
    private static final TimeLogger INSTANCE = new TimeLogger();
    private String tag = "TimeLogger";
    private String label = "";
    private final ArrayList<Long> splits = new ArrayList<>();
    private final ArrayList<String> splitLabels = new ArrayList<>();

    public static TimeLogger get() {
        return INSTANCE;
    }

    public synchronized void reset(String tag, String label) {
        this.tag = tag;
        this.label = label;
        splits.clear();
        splitLabels.clear();
        addSplit(null);
    }

    public synchronized void addSplit(String splitLabel) {
        splits.add(System.currentTimeMillis());
        splitLabels.add(splitLabel);
    }

    public synchronized void addSplitAndDump(String splitLabel) {
        addSplit(splitLabel);
        dump();
    }

    public synchronized void dump() {
        if (splits.isEmpty()) return;
        Log.d(tag, label + ": begin");
        long first = splits.get(0);
        long now = first;
        for (int i = 1; i < splits.size(); i++) {
            now = splits.get(i);
            Log.d(tag, label + ":      " + (now - splits.get(i - 1)) + " ms, " + splitLabels.get(i));
        }
        Log.d(tag, label + ": end, " + (now - first) + " ms");
    }
}
