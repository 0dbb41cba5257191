/*
 * Holds an event's name, priority and delay, plus an enabled flag that starts true and has no
 * setter here.
 */
package app.tracker.web;

public class TrackedEvent {
    public String name;
    public int priority;
    public boolean enabled = true;
    public int delay;

    public TrackedEvent(String name, int priority, int delay) {
        this.name = name;
        this.priority = priority;
        this.delay = delay;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Returns this, so the delay can be set in the same expression that constructs the event.
     */
    public TrackedEvent setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
