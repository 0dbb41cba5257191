/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

public abstract class CmInitListener {
    public void onSuccess() {}

    public void onFailed() {}
}
