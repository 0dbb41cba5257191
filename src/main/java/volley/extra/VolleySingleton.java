package volley.extra;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

import in.til.app.BBApplication;
import volley.cache.BitmapLRUImageCache;
import volley.okhttp.OkHttpStack;

/**
 * One data request queue for the process, on the application context. Each request is tagged with
 * the string it is queued under, so cancelRequest(tag) cancels every request of that kind.
 */
public class VolleySingleton {

    private static final int DISK_CACHE_BYTES = 5 * 1024 * 1024;
    private static VolleySingleton instance;
    private static ImageLoader imageLoader;

    private final RequestQueue dataRequestQueue;

    private VolleySingleton() {
        File cacheDir = new File(BBApplication.getContext().getCacheDir(), "volley");
        dataRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir, DISK_CACHE_BYTES),
                new BasicNetwork(new OkHttpStack()));
        dataRequestQueue.start();
    }

    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getDataRequestQueue() {
        return dataRequestQueue;
    }

    public <T> void addToDataRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        dataRequestQueue.add(request);
    }

    public void cancelRequest(String tag) {
        dataRequestQueue.cancelAll(tag);
    }

    /** Images share the data queue, with an in-memory cache of an eighth of the heap. */
    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            imageLoader = new ImageLoader(getInstance().getDataRequestQueue(), new BitmapLRUImageCache(maxSize));
        }
        return imageLoader;
    }
}
