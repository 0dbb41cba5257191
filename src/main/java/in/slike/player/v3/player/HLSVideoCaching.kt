/*
 * Starts background pre-caching of HLS streams. addMediaSources picks a URL, builds a cached media
 * item and data-source factory, and wraps them in an HlsDownloader stored per MediaConfig. It then
 * launches the download on an IO coroutine scope. The download is cancelled from its own progress
 * callback once about 1 MB has arrived, and cancelPreCache cancels every downloader still held in
 * the map.
 */
package `in`.slike.player.v3.player

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import `in`.slike.player.v3.network.DownloadUtil
import `in`.slike.player.v3.network.ExoPlayerFactory
import `in`.slike.player.v3core.Stream
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.utils.CoreUtilsBase
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * HLSVideoCaching will have all the functions related to HLS Video caching.
 * */

class HLSVideoCaching {
    private val TAG = HLSVideoCaching::class.java.simpleName

    /**
     * Threshold in bytes: 1024 × 1024 = 1,048,576.
     */
    private val PRE_CACHE_SIZE =  1024L * 1024L //1MB

    /**
     * Weak keys let an entry vanish once its MediaConfig is no longer referenced elsewhere, so
     * cancelPreCache only reaches downloaders whose configs are still alive.
     */
    private var weakHashMap: WeakHashMap<MediaConfig, HlsDownloader>? = WeakHashMap()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Taken once at construction and passed to every DownloadUtil.getCache call.
     */
    private val context: Context = CoreUtilsBase.getLastContextUsingReflection()

    private suspend fun preCacheVideo(uri: Uri, downloader: HlsDownloader): Result<Unit> {
        return withContext(Dispatchers.IO) {
            val result = runCatching {
                Log.d(TAG, "precache video ${DownloadUtil.getCache(context).keys.size} map: ${DownloadUtil.getCache(context).keys}")

                if (DownloadUtil.getCache(context).isCached(uri.toString(), 0L ,0L)) {
                    Log.d(TAG, "video has been cached, return")
                    return@runCatching
                }

                // The first progress report with bytesDownloaded of at least 1,048,576 triggers
                // cancel from inside the callback. A report of 1,200,000 bytes would stop the
                // download there.
                downloader.download { contentLength, bytesDownloaded, percentDownloaded ->

                    if (bytesDownloaded >= PRE_CACHE_SIZE) {
                        //Cancel the pre download
                        downloader.cancel()
                    }

                    Log.d(TAG, "uri: $uri , bytesDownloaded: $bytesDownloaded, percentDownloaded: $percentDownloaded")
                }
            }

            // An InterruptedException is neither logged as a failure nor as a success, but the
            // failed Result is still returned.
            if (result.exceptionOrNull() != null && result.exceptionOrNull() !is InterruptedException) {
                Log.d(TAG, "Cache fail with exception: " + result.exceptionOrNull() + "}")
                result.exceptionOrNull()?.printStackTrace()
            } else if (result.isSuccess) Log.d(TAG, "Cache success  ")
            result
        }

    }

    fun addMediaSources(mediaConfig: MediaConfig, stream: Stream) {
        val video = stream.getVideo(mediaConfig)
        var url: String = ""
        // The config's own URL wins over the video's; the chosen URL is written back into the
        // config.
        if(!mediaConfig.url.isNullOrEmpty()) {
            url = mediaConfig.url // mediaconfig url has more priority than video bean url
            mediaConfig.setURL(url, 2)
        } else if(!video.url.isNullOrEmpty()) {
            url = video.url
            mediaConfig.setURL(url, 2)
        }

        val hlsMediaItemAndDataSource = ExoPlayerFactory.buildCachedMediaSource(mediaConfig, Uri.parse(url))
        val hlsDownloader = HlsDownloader(hlsMediaItemAndDataSource.first as MediaItem, hlsMediaItemAndDataSource.second as CacheDataSource.Factory)
        // A second call with an equal config replaces the earlier downloader without cancelling
        // it.
        weakHashMap?.set(mediaConfig, hlsDownloader)
        val uri = Uri.parse(url)
        cacheVideo(uri, hlsDownloader)
    }

    fun cacheVideo(uri: Uri, downloader: HlsDownloader) {
        // Fire-and-forget: the Result from preCacheVideo is discarded.
        coroutineScope.launch {
            preCacheVideo(uri, downloader)
        }
    }

    private fun deleteCache(mediaConfig: MediaConfig) {
    }

    fun clearCache(mediaConfig: MediaConfig) {
        deleteCache(mediaConfig)
    }

    fun cancelPreCache() {
        //Cancel all the pre cache in the weak hash map.
        val map  = weakHashMap ?: return
        var set = weakHashMap?.entries?.iterator()
        set?.forEach {
            it.value.cancel()
        }
    }

    fun deleteAllCache() {
    }

}
