/*
 * Reads a data file and a flags file from one directory and waits on a background thread for each
 * read. load() passes the data bytes to the subclass through applyBytes, then stores the flags
 * file as the inherited boolean array. Subclasses name both files and give the flag count.
 */
package filecache;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class FileCache extends FileCacheBase {
    private String directory;
    /**
     * Shared by all instances and single-threaded, so file reads never overlap.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public FileCache() {
    }


    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    private byte[] loadBytes(String path) {
        if (!fileExists(path)) {
            // A missing file gives getFlagCount() zero bytes rather than null, so load still calls
            // applyBytes.
            return new byte[getFlagCount()];
        }
        Callable<byte[]> task = new ReadFileTask(path);
        try {
            Future<byte[]> future = executor.submit(task);
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean[] loadFlags(String path) {
        boolean[] result = new boolean[getFlagCount()];
        byte[] bb = this.loadBytes(path);
        if (bb != null) {
            for (int i = 0; i < bb.length; i++) {
                byte b = bb[i];
                // Only byte 1 counts as set: {1, 0, 2} becomes {true, false, false}.
                result[i] = b == 1;
            }
        }
        return result;
    }

    protected abstract String getBytesName();

    protected abstract String getFlagsName();

    protected String bytesPath() {
        return this.getDirectory() + "/" + this.getBytesName();
    }

    protected String flagsPath() {
        return this.getDirectory() + "/" + this.getFlagsName();
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void load() {
        // Keeps concurrent loads on one instance from interleaving.
        synchronized (this) {
            byte[] bb = this.loadBytes(this.bytesPath());
            if (bb != null) {
                this.applyBytes(bb);
            }
            this.flags = this.loadFlags(this.flagsPath());
        }

    }

    public abstract void applyBytes(byte[] flags);
}
