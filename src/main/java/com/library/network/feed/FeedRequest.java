/*
 * Contract for a request that runs itself and reports into the given FeedResponse.
 */
package com.library.network.feed;

public interface FeedRequest {
    public void execute(FeedResponse response);
}
