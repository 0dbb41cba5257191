/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.internal;

/** Where the SDK's log sends the errors it is given. */
public interface RemoteLogger {
    void logException(Throwable throwable);
}
