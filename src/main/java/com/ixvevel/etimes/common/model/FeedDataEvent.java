package com.ixvevel.etimes.common.model;

/**
 * One feed call as the feed layer reports it (FeedCommunication.sendFeedData: the URL, the time it
 * took in ms, and SUCCESS or FAILURE), listed by the feed-response debug screen.
 */
public class FeedDataEvent {

    private String url;
    private String time;
    private String status;

    /** The requested URL. */
    public void setSource(String source) {
        this.url = source;
    }

    /** The time the call took, in ms. */
    public void setType(String type) {
        this.time = type;
    }

    /** SUCCESS or FAILURE. */
    public void setAction(String action) {
        this.status = action;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
