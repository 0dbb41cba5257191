package imagesupport;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The image loader's configuration: the disk and memory cache sizes (in MB) that the loader sets
 * and the Glide module reads, the fade duration (ms) and disk cache strategy that requests copy.
 */
public class DeepLinkInteractor {

    private int fadeDuration = 300;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;

    private final CacheSettings cacheSettings = new CacheSettings();

    public CacheSettings cacheSettings() {
        return cacheSettings;
    }

    /** The disk cache size, in MB. */
    public int getCacheSize() {
        return cacheSettings.diskCacheSize;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public static class CacheSettings {
        private int diskCacheSize;
        private int memoryCacheSize;

        public CacheSettings setDiskCacheSize(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public CacheSettings setMemoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        public int getMemoryCacheSize() {
            return memoryCacheSize;
        }
    }
}
