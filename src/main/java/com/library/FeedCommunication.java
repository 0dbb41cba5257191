/*
 * Callback contract for passing an app name, case id and case name onward.
 */
package com.library;

public interface FeedCommunication {

    void sendFeedData(String appName, String caseId, String caseName);
}
