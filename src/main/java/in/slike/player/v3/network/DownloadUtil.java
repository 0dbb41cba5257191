/*
 * Lazily builds one process-wide SimpleCache and one DownloadManager that reads and writes through
 * that cache. Both get their database provider from a single shared DBHelperCache. The cache lives
 * in the app's private ".exo" directory and is capped at 20 MB by least-recently-used eviction.
 * getDownloadManager calls getCache, so creating the manager also creates the cache.
 */
package in.slike.player.v3.network;

import android.content.Context;

import com.google.android.exoplayer2.database.DefaultDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.File;
import java.util.concurrent.Executors;

public final class DownloadUtil {

    /**
     * Resolved once, when the class is initialised, by calling getDir on the context the
     * reflection lookup returns; mode 0 is private to the app.
     */
    public static final File STORAGE_DIRECTORY = CoreUtilsBase.getLastContextUsingReflection().getDir(".exo", 0);
    public static final String DOWNLOAD_DIRECTORY = STORAGE_DIRECTORY + "/mp4/";
    public static Cache cache;

    private static DownloadManager downloadManager;

    private static DBHelperCache helperCache;

    public static synchronized Cache getCache(Context context) {
        // A null context falls back to the looked-up one; getDownloadManager has no such fallback
        // and passes its context straight to the data source factory.
        if(context==null) context = CoreUtilsBase.getLastContextUsingReflection();
        if (cache == null) {
            File cacheDirectory = new File(String.valueOf(context.getDir(".exo", 0)));
            // 20971520 bytes is 20 × 1024 × 1024.
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(20971520L); // 20Mb cache
            // Built only on the first call; later calls return this same instance whatever context
            // they pass.
            cache = new SimpleCache(cacheDirectory, evictor, new DefaultDatabaseProvider(getHelperCache(context)));
        }
        return cache;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, CoreUtilsBase.getAppName(context)));
            downloadManager = new DownloadManager(context,
                    new DefaultDatabaseProvider(getHelperCache(context)),
                    getCache(context),
                    dataSourceFactory,
                    Executors.newSingleThreadExecutor());
        }
        return downloadManager;
    }

    /**
     * Not synchronized itself, but it is called only from the two synchronized getters, which
     * share the class lock.
     */
    private static DBHelperCache getHelperCache(Context context){
        if(helperCache == null){
            helperCache = new DBHelperCache(context);
        }
        return helperCache;
    }
}
