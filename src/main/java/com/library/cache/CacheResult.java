/*
 * Wraps an integer storage-result code where only 0 counts as success. getMessage maps 1 and 2 to
 * user messages and 0 and 3 to an empty string.
 */
package com.library.cache;

public class CacheResult {

    int mResponse;
    String mMessage;

    public CacheResult( int response ) {
        this.mResponse = response;
    }

    public String getMessage() {

        switch (mResponse) {
        case 0:
            mMessage = "";
            break;
        case 3:
            mMessage = "";
            break;
        case 2:
            mMessage = "SD Card is not available. Please try later.";
            break;
        case 1:
            mMessage = "Insufficient storage.";
            break;
        // Any other code leaves mMessage as it was, which is null if no earlier call set it.
        default:
            break;
        }
        return mMessage;
    }

    public Boolean isSuccess() {
        if (mResponse == 0) {
            return true;
        } else {
            return false;
        }
    }
}
