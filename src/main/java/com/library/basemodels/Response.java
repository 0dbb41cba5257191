package com.library.basemodels;

import java.io.Serializable;

/**
 * Base of every result handed to FeedManager.OnDataProcessed; FeedResponse carries the feed's
 * status, raw string and parsed BusinessObject.
 */
public class Response implements Serializable {

    private static final long serialVersionUID = 1L;
}
