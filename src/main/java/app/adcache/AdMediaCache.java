/*
 * Saves ad images and media streams into ".offline" or ".online" subfolders of the Colombia
 * storage directory, and later finds or reads them back by type, item UID and extension. The
 * writers (saveBitmap, saveStream, saveDrawable) name each file as the uid plus an extension. That
 * extension is chosen from markers found in the uid and stored in the shared static fileExtension.
 * The readers (resolveCachedUri, readCachedBytes) rebuild the name as type plus the item's offline
 * UID plus extension, under a base directory from getCacheDirectory, and pick the subfolder from
 * the item's offline flag. FileLoadTask runs readCachedBytes off the main thread and hands the
 * bytes, or null, to a FileLoadCallback.
 */
package app.adcache;

import app.common.AppContextProvider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.service.Colombia;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.Item;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * AdMediaCache is a caching mechanism for the media files of the advertisement. It can cache
 *
 * <ul><li>Ad Images</li><li>Audio Files</li><li>Video files</li></ul>
 */
public class AdMediaCache {

    /**
     * Shared by every writer in the class. saveBitmap and saveStream overwrite it and then build
     * the file name from it, and the value persists between calls, which saveStream relies on when
     * a uid matches no marker.
     */
    public static String fileExtension = "";
    private static final String COL_LOG_TAG = "Col:aos:7.3.0";

    /**
     * Deletes each file in the ".offline" folder whose name contains the given text anywhere, so
     * passing "abc" removes "xabcy.jpg". Returns true when nothing matches or every matching
     * delete succeeded. Any exception, including a directory that cannot be listed, is logged and
     * gives false.
     */
    public static boolean deleteCachedFiles(String file) {

        File dir = null;
        boolean flag = true;
        try {
            dir = new File(Colombia.getStorageDirectory() + "/.offline");
            File[] children = dir.listFiles();
            for (File child : children) {
                if (child.getName().contains(file)) {
                    // delete() is evaluated before the old flag, so later files are still deleted
                    // after an earlier failure; once false, the flag stays false.
                    flag = (child.delete() && flag) ? true : false;
                }
            }
        } catch (Exception e) {
            Log.internal(COL_LOG_TAG, "", e);
            return false;
        }
        return flag;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, but only for uids containing one of the three
     * image markers; any other uid returns false before touching the disk. Exceptions other than
     * the null check below are logged and yield false.
     */
    public static boolean saveBitmap(boolean isOfflineCache, String uid, Bitmap btm) throws IOException {
        boolean bitmapSaved = false;
        // Throws only when both arguments are null; a single null falls through to the code below.
        if (btm == null && uid == null) {
            throw new IOException("Unable to write from a null stream.");
        }
        try {
            if (uid.contains(ColombiaAdManager.URL_TYPE.AD_IMAGE_.toString()) || uid.contains(ColombiaAdManager.URL_TYPE
                    .PRE_IMAGE_.toString()) || uid.contains(ColombiaAdManager.URL_TYPE.POST_IMAGE_.toString())) {
                fileExtension = ".jpg";
            } else {
                return false;
            }
            File imageFile = null;
            if (isOfflineCache) {
                imageFile = new File(Colombia.getStorageDirectory() + "/.offline",
                        uid + fileExtension);
            } else {
                imageFile = new File(Colombia.getStorageDirectory() + "/.online", uid +
                        fileExtension);
            }
            // mkdir creates only the last folder level, so the storage directory itself must
            // already exist.
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdir();
            }
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            // Opening the stream truncates any earlier file, so a null bitmap leaves an empty file
            // behind and the method returns false.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                if (btm == null) {
                    return bitmapSaved;
                } else {
                    // The result is whatever compress reports for the write.
                    bitmapSaved = btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return bitmapSaved;
        } catch (Exception e) {
            Log.internal(COL_LOG_TAG, "", e);
        }
        return bitmapSaved;
    }

    /**
     * Stores a stream as a file in the Colombia storage directory.
     */
    public static String saveStream(boolean isOfflineCache, String uid, InputStream stream) throws IOException {
        // Returns the absolute path when the file was saved as ".jpg", the text "task completed"
        // for any other extension, and null when an exception was logged. Markers are tested in
        // order, so a uid containing both the media and an image marker is saved as ".mp4".
        String fileCacheResponse = null;
        if (stream == null && uid == null) {
            throw new IOException("Unable to write from a null stream.");
        }

        // Data is copied 1024 bytes per read until read returns -1; the input stream is left open
        // for the caller.
        byte[] buffer = new byte[1024];
        try {
            // A uid matching no known type keeps the previously used extension.
            if (uid.contains(ColombiaAdManager.URL_TYPE.MEDIA_.toString())) {
                fileExtension = ".mp4";
            } else if (uid.contains(ColombiaAdManager.URL_TYPE.AD_IMAGE_.toString()) ||
                    uid.contains(ColombiaAdManager.URL_TYPE.PRE_IMAGE_.toString()) || uid.contains(ColombiaAdManager.URL_TYPE.POST_IMAGE_.toString())) {
                fileExtension = ".jpg";
            } else if (uid.contains(ColombiaAdManager.URL_TYPE.AUDIO_.toString()) || uid.contains(ColombiaAdManager.URL_TYPE.PRE_AUDIO_.toString()) || uid.contains(ColombiaAdManager.URL_TYPE.POST_AUDIO_.toString())) {
                fileExtension = ".mp3";
            }
            File file = null;

            if (isOfflineCache) {
                file = new File(Colombia.getStorageDirectory() + "/.offline", uid + fileExtension);
            } else {
                file = new File(Colombia.getStorageDirectory() + "/.online", uid + fileExtension);
            }

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // A null stream with a non-null uid still creates an empty file and reports
                // success.
                if (stream != null) {
                    int len;
                    while ((len = stream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
            // This test reads the shared field, so a uid that matched no marker is judged by the
            // extension left over from an earlier call.
            if (fileExtension.equals(".jpg")) {
                fileCacheResponse = file.getAbsolutePath();
            } else {
                fileCacheResponse = "task completed";
            }
        } catch (Exception e) {
            Log.internal(COL_LOG_TAG, "", e);
        }
        return fileCacheResponse;
    }

    /**
     * Stores Drawable as a device file.
     */
    public static boolean saveDrawable(boolean isOfflineCache, String uid, Drawable drawable) throws IOException {
        // Converts the drawable, then delegates to saveBitmap, so the same image-marker rule on
        // the uid applies. A null drawable converts to a null bitmap, which leaves an empty file
        // and returns false.
        boolean drawableSaved = false;
        if (drawable == null && uid == null) {
            throw new IOException("Unable to write from a null stream.");
        }
        Bitmap bitmapToSave = drawableToBitmap(drawable);
        drawableSaved = saveBitmap(isOfflineCache, uid, bitmapToSave);
        return drawableSaved;
    }

    /**
     * Always uses ".jpg" in a local that hides the static field, so the shared extension is
     * neither read nor changed. isBitmap is forwarded as the offline-directory choice.
     */
    public static Uri getAdUri(ColombiaAdManager.URL_TYPE imageId, String url, Item item, boolean isBitmap) {

        String fileExtension = ".jpg";
        return resolveCachedUri(imageId, url, fileExtension, item, isBitmap);
    }

    /**
     * Returns a Uri of the cached file's absolute path when that file exists. Otherwise it parses
     * uid itself as the fallback, and it does the same when there is no cache directory or an
     * exception was logged. The file name is type plus offline UID plus extension, for example
     * AD_IMAGE_ with UID "42" gives "AD_IMAGE_42.jpg". The flag picks the base directory, while
     * item.isOffline() picks the subfolder.
     */
    public static Uri resolveCachedUri(ColombiaAdManager.URL_TYPE type, String uid, String extension, Item item, boolean mStoreOnOfflineDirectory) {
        try {
            File cacheDirectory = getCacheDirectory(mStoreOnOfflineDirectory);
            if (cacheDirectory == null) {
                return Uri.parse(uid);
            }

            File imageFile = null;
            if (item.isOffline())
                imageFile = new File(cacheDirectory + "/.offline", type + item.getOfflineUID() + extension);
            else
                imageFile = new File(cacheDirectory + "/.online", type + item.getOfflineUID() + extension);
            if (imageFile.exists()) {
                return Uri.parse(imageFile.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.internal(COL_LOG_TAG, "", e);
        }
        return Uri.parse(uid);
    }

    /**
     * Returns null before the app context is initialized. With the offline flag set and write
     * permission granted it returns the external files directory, which Android itself may report
     * as null. With the flag set but no permission it returns null. Without the flag it returns
     * the internal files directory whatever the permission.
     */
    public static File getCacheDirectory(boolean mStoreOnOfflineDirectory) {
        if (!AppContextProvider.isInitialized()) {
            return null;
        }
        File cacheDirectory = null;
        if (Colombia.hasWritePermission() && mStoreOnOfflineDirectory) {
            cacheDirectory = AppContextProvider.appContext.getExternalFilesDir(null);
        } else {
            if (mStoreOnOfflineDirectory) {
                return null;
            }
            cacheDirectory = AppContextProvider.appContext.getFilesDir();
        }
        return cacheDirectory;
    }


    /**
     * AsyncTask that reads one cached ".jpg" in doInBackground and delivers it on the main thread.
     * All inputs are final fields set once in the constructor.
     */
    public static class FileLoadTask extends AsyncTask<Void, Void, byte[]> {

        public final ColombiaAdManager.URL_TYPE urlType;
        public final FileLoadCallback listener;
        public final Item adItem;
        public final boolean offline;
        public final String url;

        public FileLoadTask(ColombiaAdManager.URL_TYPE urlType, String url, FileLoadCallback listener, Item adItem, boolean offline) {
            this.urlType = urlType;
            this.listener = listener;
            this.adItem = adItem;
            this.offline = offline;
            this.url = url;
        }

        @Override
        public void onPostExecute(byte[] bytes) {
            // A cancelled task goes to onCancelled, so the listener receives null instead of the
            // bytes.
            if (isCancelled()) {
                this.onCancelled();
                return;
            }
            if (listener != null) {
                listener.onFileLoaded(url, bytes);
            }
        }

        @Override
        public byte[] doInBackground(Void... voids) {
            return AdMediaCache.readCachedBytes(urlType, ".jpg", adItem, offline);
        }

        @Override
        public void onCancelled() {

            if (listener != null)
                listener.onFileLoaded(url, null);
        }

    }


    /**
     * Allocates an array of the file's length, cast to int, and fills it with a single read. A
     * missing file is logged and returns null. Other IOExceptions return null without a log. A
     * null cache directory also returns null.
     */
    public static byte[] readCachedBytes(ColombiaAdManager.URL_TYPE type, String extension, Item item, boolean isOfflineDirectory) {
        File cacheDirectory = getCacheDirectory(isOfflineDirectory);
        if (cacheDirectory == null) {
            return null;
        }
        File file;
        if (item.isOffline()) {
            file = new File(cacheDirectory + "/.offline", type + item.getOfflineUID() + extension);
        } else {
            file = new File(cacheDirectory + "/.online", type + item.getOfflineUID() + extension);
        }
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
                buf.read(bytes, 0, bytes.length);
            }
        } catch (FileNotFoundException e) {
            Log.internal("ExtStorageService", "file not found", e);
            return null;
        } catch (IOException e) {
            return null;
        }
        return bytes;
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable that has one. Otherwise it
     * draws the drawable onto a new ARGB_8888 bitmap of its intrinsic size, for example 120x80, or
     * 1x1 when either dimension is zero or negative. Any exception, including one from a null
     * drawable, is swallowed, and the bitmap created so far or null is returned.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmapToSave = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable dr = (BitmapDrawable) drawable;
                if (dr.getBitmap() != null) {
                    return dr.getBitmap();
                }

            }

            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                bitmapToSave = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            } else {
                // Fall back to a 1x1 bitmap when the drawable has no intrinsic size.
                bitmapToSave = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            // Bind the bitmap to a new canvas draw()
            Canvas canvas = new Canvas(bitmapToSave);
            // Get the drawables bounds
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            // Tell the drawable to draw
            drawable.draw(canvas);
            return bitmapToSave;

        } catch (Exception ex) {
        }
        return bitmapToSave;
    }

    /**
     * Loads a cached ad image in the background and passes its bytes to the callback.
     */
    public static void loadAsync(ColombiaAdManager.URL_TYPE type, String url, Item item, boolean offline, FileLoadCallback loadListener) {
        // AsyncTask.execute must be called on the main thread; the result comes back only through
        // loadListener.
        final FileLoadTask loadTask = new FileLoadTask(type, url, loadListener, item, offline);
        loadTask.execute();
    }


    /**
     * urls is the url given to the task; data is the file bytes, or null after cancellation or a
     * failed read.
     */
    public interface FileLoadCallback {
        void onFileLoaded(String urls, byte[] data);
    }
}
