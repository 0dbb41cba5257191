/*
 * Holds the shared flag array and the flag count that subclasses supply.
 */
package filecache;

public abstract class FileCacheBase {
    protected boolean[] flags;

    protected abstract int getFlagCount();
    }
