/*
 * ContentObserver subclass built with no Handler; its protected constructor in a final class
 * allows construction only within this package.
 */
package app.observer;

import android.database.ContentObserver;

public final class ContentChangeObserver extends ContentObserver{
    // Stub: always throws
    public void onChangeStarted() {
        throw null;
    }

    // Stub: always throws
    public void onChangeFinished() {
        throw null;
    }

    protected ContentChangeObserver() {
        super(null);
    }
}
