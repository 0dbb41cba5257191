package com.library.parsers;

import com.library.basemodels.BusinessObject;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;

/**
 * Parses a feed's response string into the request's model class, with the request's own
 * parser when it gives one and ExternalParser otherwise. A failed parse gives null.
 */
public class JSONParserAdapter {

    private JSONParserAdapter() {
    }

    public static BusinessObject getBusinessObject(FeedParams.FeedParam feedParam, FeedResponse feedResponse) {
        String json = feedResponse.getResonseString();
        if (json == null || json.length() == 0 || feedParam.modelClassName == null) {
            return null;
        }
        Parser parser = feedParam.customParser != null ? feedParam.customParser : new ExternalParser();
        try {
            return parser.parse(json, feedParam.modelClassName);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
