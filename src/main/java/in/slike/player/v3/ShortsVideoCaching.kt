/*
 * Prefetches the start of HLS videos into a shared download cache on an IO coroutine scope, and
 * removes them again. addMediaSources builds a cached media source per MediaConfig, stores its
 * HlsDownloader in a weak map keyed by that config, and launches preCacheVideo. preCacheVideo
 * skips URIs already in the cache and cancels the download once the configured prefetch size is
 * reached. cancelPreCache and deleteCache reach running downloads only through that map.
 * SupervisorJob keeps one failed prefetch from cancelling the others.
 */
package `in`.slike.player.v3

import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader
import `in`.slike.player.v3.network.DownloadUtil
import `in`.slike.player.v3.network.ExoPlayerFactory
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.utils.CoreUtilsBase
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShortsVideoCaching {
    private val TAG = "VideoCaching"
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val context = CoreUtilsBase.getLastContextUsingReflection()

    /**
     * Weak keys let an entry disappear once its MediaConfig is no longer referenced elsewhere,
     * after which its downloader can no longer be cancelled from here.
     */
    private var weakHashMap: WeakHashMap<MediaConfig, HlsDownloader>? = WeakHashMap()


    private suspend fun preCacheVideo(uri: Uri, downloader: HlsDownloader) = withContext(Dispatchers.IO) {
        val result = runCatching {
            Log.d(TAG, "precache video ${DownloadUtil.getCache(context).keys.size} map: ${DownloadUtil.getCache(context).keys.toString()}")
            // The URI string serves as the cache key; when it is reported cached, no download is
            // started.
            if (DownloadUtil.getCache(context).isCached(uri.toString(), 0, 0)) {
                Log.d(TAG, "video has been cached, return")
                return@runCatching
            }


            downloader.download() { contentLength, bytesDownloaded, percentDownloaded ->
                // Stop once the configured prefetch size has been downloaded
                if (bytesDownloaded >= ConfigLoader.get().shortsConfig.prefetchSizeinBytes) {
                    // Cancelling from inside the progress callback ends the download early, so
                    // only about the prefetch size is stored rather than the whole stream.
                    downloader.cancel()
                }
                Log.d(TAG, "uri: $uri , bytesDownloaded: $bytesDownloaded, percentDownloaded: $percentDownloaded")
            }

        }

        // runCatching captures every throwable, so a failed prefetch is only logged and never
        // escapes the coroutine.
        result.exceptionOrNull()?.let {
            // An InterruptedException is expected when the download is cancelled at the prefetch
            // limit, so it is not reported as a failure.
            if (it !is InterruptedException) {
                Log.d(TAG, "Cache fail with exception: $it}")
                it.printStackTrace()
            }
        }
        if (result.isSuccess) {
            Log.d(TAG, "Cache success  ")
        }

        result
    }

    fun cacheVideo(uri: Uri, downloader: HlsDownloader) {
        // Each call starts its own coroutine, so several prefetches can run at the same time.
        coroutineScope.launch {
            preCacheVideo(uri, downloader)
        }
    }

    fun cancelPreCache() {
        // Stops every tracked download but leaves the entries in the map.
        weakHashMap?.forEach { weakHashMap ->
            weakHashMap.value.cancel()
        }

    }

    suspend fun clearCache(mediaConfig: MediaConfig) {
        deleteCache(mediaConfig)
    }

    fun deleteAllCache() {
        Log.d(TAG, "deleteAllCache: ")
    }

    suspend fun deleteCache(mediaConfig: MediaConfig) {
        // Stops any running prefetch for this config before its cache entries are removed.
        weakHashMap?.get(mediaConfig)?.cancel()
        val uri = Uri.parse(mediaConfig.url)
        // Only master playlist URLs are handled; for ".../v1/master.m3u8" the prefix ".../v1/" is
        // used, and every cache key containing it is removed.
        if (uri.toString().contains("master.m3u8")) {
            val list = uri.toString().split("master.m3u8")
            DownloadUtil.getCache(context).keys.forEach {
                if (it.contains(list[0])) {
                    DownloadUtil.getCache(context).removeResource(it)
                    Log.d(TAG, "precache video after delete ${DownloadUtil.getCache(context).keys.size} map: ${DownloadUtil.getCache(context).keys.toString()}")

                }
            }

        }
    }

    fun addMediaSources(mediaConfig: MediaConfig){
        // A config without a URL is skipped, with no downloader created or stored.
        if (mediaConfig.url == null) return
        val mediaSourceDownload = ExoPlayerFactory.buildCachedMediaSource(mediaConfig, Uri.parse(mediaConfig.url))
        val downloader = HlsDownloader(mediaSourceDownload.first, mediaSourceDownload.second)
        // A later call with an equal config replaces the downloader stored for it.
        weakHashMap?.put(mediaConfig, downloader)
        cacheVideo(Uri.parse(mediaConfig.url), downloader)
    }
    /**
     * Each config is handled in list order and gets its own prefetch coroutine.
     */
    fun addMediaSources(mediaConfigs: java.util.ArrayList<MediaConfig>){
        for(i in mediaConfigs){
            addMediaSources(i)
        }
    }
}
