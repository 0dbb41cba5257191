/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), an ad service that no
 * registry serves. Only the members the app calls; there is no ad service behind it: an ads
 * request is answered with a load error, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    private final AdErrorType type;
    private final int errorCode;

    public AdError(AdErrorType type, int errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return type;
    }

    public int getErrorCodeNumber() {
        return errorCode;
    }

    public enum AdErrorType {
        LOAD, PLAY
    }
}
