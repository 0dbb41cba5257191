/*
 * Abstract base for a short-video overlay that ties a seek bar and a mute button to an SLPlayer,
 * shows a view count fetched over HTTP and loads a logo. The constructor calls the subclass's
 * initUi before attaching listeners, so seekbar and muteView must resolve once initUi returns.
 * setConfig must come next: it stores the playlist and index, notifies the subclass, starts the
 * view-count request and loads the logo. Player status updates move the seek bar on a 0 to 1000
 * scale, and releasing the thumb seeks the player.
 */
package `in`.slike.player.v3.controls

import app.image.ImageCallback
import app.image.ImageManager
import app.network.HttpRequest
import app.player.cache.PlayerCacheHolder
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.dravenix.netkit.entity.HttpMethod
import com.dravenix.netkit.exception.HttpException
import `in`.slike.player.v3.SLPlayer
import `in`.slike.player.v3core.AdsStatus
import `in`.slike.player.v3core.ConfigLoader
import `in`.slike.player.v3core.IMediaStatus
import `in`.slike.player.v3core.Status
import `in`.slike.player.v3core.configs.MediaConfig
import `in`.slike.player.v3core.configs.PolicyConfig
import `in`.slike.player.v3core.configs.ShortsConfig
import `in`.slike.player.v3core.mdos.AdObject
import `in`.slike.player.v3core.utils.CoreUtilsBase
import `in`.slike.player.v3core.utils.Pair
import `in`.slike.player.v3core.utils.SAException
import java.util.Locale
import net.rentarex.StringHttpCallback
import net.rentarex.StringResponse
import org.json.JSONObject

abstract class ShortsControl(controllerView: ViewGroup, val player:SLPlayer):SeekBar.OnSeekBarChangeListener,IMediaStatus{
    var shareModel: ShareModel? = null
    /**
     * Lateinit, so reading it before setConfig throws UninitializedPropertyAccessException;
     * getViewCount reads it.
     */
    lateinit var mediaConfigList: ArrayList<MediaConfig>
    /**
     * Index of the current item; setConfig does not range-check it, so a bad index throws at
     * onItemLoaded.
     */
    var position:Int = 0
    var shortsControlListener:ShortsControlListener?= null
    /**
     * View counts keyed by sid from the views response; shown code only adds or overwrites
     * entries.
     */
    var viewsMap = HashMap<String,Long>()

    /**
     * initUi must run first so the seek bar and mute view exist; the bar starts disabled and
     * nothing here enables it.
     */
    init {
        initUi(controllerView)
        seekbar?.setOnSeekBarChangeListener(this)
        seekbar?.isEnabled = false
        // Flips the global mute flag, then reports the value read back after the flip.
        muteView?.setOnClickListener {
            updateMute( !ConfigLoader.get().playerConfig.isMute)
            onMuteClicked(ConfigLoader.get().playerConfig.isMute)
        }
    }

    fun setConfig(
        mediaConfigList: ArrayList<MediaConfig>,
        position:Int,
        shareModel: ShareModel?,
        shortsControlListener: ShortsControlListener
    ) {
        this.shareModel = shareModel
        this.shortsControlListener = shortsControlListener
        this.position = position
        this.mediaConfigList = mediaConfigList
        // The subclass sees the item at once, while the view count arrives later through the async
        // request.
        onItemLoaded(mediaConfigList[position])
        getViews(mediaConfigList[position].getSlikeID());
        val logoURL: String = ConfigLoader.get().shortsConfig.getLogoURL()
        if (logoURL.isNotEmpty()) {
            updateLogo(logoURL);
        }

    }

    private fun getViews(id: String) {
        val url =
            "https://media-api.example/videoviews?sids=$id"
        val request = HttpRequest(url,HttpMethod.GET)
        PlayerCacheHolder.cache.enqueue(request.toRequestCallback(),1)
        request.setCompletion(object : StringHttpCallback {
            // Failures are ignored, so updateViewCount is never called for this request.
            override fun onError(e: HttpException) {


            }

            override fun onSuccess(response: StringResponse) {
                val result = response.result
                if(result!=null) {
                    try {
                        val jsonObj = JSONObject(result)
                        val status = jsonObj.optInt("status")
                        val data = jsonObj.optJSONArray("data")
                        // Only status 200 with a non-empty data array fills the map; an entry
                        // without views stores 0.
                        if (status == 200 && data != null && data.length() > 0) {
                            for (i in 0 until data.length()) {
                                viewsMap[data.getJSONObject(i).optString("sid")] =
                                    data.getJSONObject(i).optLong("views")
                            }
                        }
                        // Runs even when the status isn't 200, showing whatever the map already
                        // holds; a JSON parse exception skips it.
                        getViewCount()
                    } catch (e: Exception) {
                    }



                }
            }

        })
    }

    abstract fun onClear()
    abstract fun onItemLoaded(config: MediaConfig)
    abstract fun onMuteClicked(isMute: Boolean)
    abstract fun updateViewCount(count: String?)
    abstract fun updateLogo(bitmap: Bitmap?)

    abstract fun showSwipeUpText(show:Boolean)
    abstract fun showLoader()
    abstract fun hideLoader()

    abstract fun initUi(containerView:View)
    abstract val seekbar:SeekBar?
    abstract val muteView:View?
    abstract fun getLayout():Int

    /**
     * Writes the global mute flag before muting the player, so later reads of playerConfig match
     * the player.
     */
    open fun updateMute(isMute:Boolean){
        ConfigLoader.get().playerConfig.isMute = isMute
        player?.mute(isMute)
    }

    /**
     * Reuses the bitmap cached in shortsConfig; otherwise it fetches the image, caches it and
     * forwards it, and on error forwards null.
     */
    private fun updateLogo(url: String) {
        if (url.isEmpty()) return

        val logoBitmap: Bitmap? = ConfigLoader.get().shortsConfig.getLogoBitmap()
        if (logoBitmap != null) {
            updateLogo(logoBitmap)
            return
        }
        val context: Context = CoreUtilsBase.getLastContextUsingReflection()
        ImageManager.with(context).load(url).fetch(object : ImageCallback {
            override fun onSuccess(result: Bitmap) {
                ConfigLoader.get().shortsConfig.setLogoBitmap(result)
                updateLogo(result)
            }

            override fun onError(e: Exception) {
                updateLogo(null)
            }

        })
    }

    /**
     * Shows a count only when it is strictly above viewsShowAbove: 12345 gives 12.345, formats to
     * "12.3" and becomes "12.3K". A missing or low count passes null.
     */
    private fun getViewCount() {
        var views: String? = null

        viewsMap[mediaConfigList[position].slikeID]?.let { cnt ->
            if (viewsMap[mediaConfigList[position].slikeID]!! > ConfigLoader.get().shortsConfig.viewsShowAbove) {
                val formatted = String.format(Locale.US, "%.1f", viewsMap[mediaConfigList[position].slikeID]?.let {
                    it / 1000.toDouble()
                })

                views =  formatted.toDouble().toString() + "K"
            }

        }
        updateViewCount(views)
    }


    //MediaStatus Listeners
    override fun getAuthToken(cfg: MediaConfig?): Pair? {
        // These IMediaStatus overrides only return the interface defaults; onStatus is the only
        // one that adds behaviour.
        return super.getAuthToken(cfg)
    }
    override fun getMsgForID(id: Int): String? {
        return super.getMsgForID(id)
    }
    override fun onAdFor(cfg: MediaConfig?, pos: Int, dur: Long): AdObject? {
        return super.onAdFor(cfg, pos, dur)
    }
    override fun onAdStatus(status: AdsStatus?) {
        return super.onAdStatus(status)
    }
    override fun onContainerRequired(): Pair? {
        return super.onContainerRequired()
    }
    override fun onCues(cues: Any?) {
        return super.onCues(cues)
    }
    override fun onError(e: SAException?) {
        return super.onError(e)
    }
    override fun onMute(mute: Boolean) {
        return super.onMute(mute)
    }
    override fun onPendingIntent(cfg: MediaConfig?): PendingIntent? {
        return super.onPendingIntent(cfg)
    }
    override fun onPlayerReady(ready: Boolean) {
        return super.onPlayerReady(ready)
    }
    override fun onPolicyConfig(cfg: MediaConfig?): PolicyConfig? {
        return super.onPolicyConfig(cfg)
    }

    override fun onPromptScreenShow() {
        return super.onPromptScreenShow()
    }

    override fun onStatus(callback: Int, status: Status?) {
        super.onStatus(callback, status)
        // Only updates whose currentState is 5 move the seek bar.
        if(status!=null && status.currentState == 5){
            player?.let {
                // A zero duration is skipped to avoid dividing by zero; position 15000 of 60000
                // gives progress 250.
                if(it.getDuration()!=0L) {
                    // API 24 and later animate the progress change, and older versions set it
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        seekbar?.setProgress( (1000 * player.getPosition() / player.getDuration()).toInt(), true)
                    } else {
                        seekbar?.setProgress( (1000 * player.getPosition() / player.getDuration()).toInt())
                    }
                }

            }
        }


    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unAppliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        return super.onVideoSizeChanged(
            width,
            height,
            unAppliedRotationDegrees,
            pixelWidthHeightRatio
        )
    }

    override fun onVolumeChanged(volume: Float) {
        return super.onVolumeChanged(volume)
    }

    override fun recommendData(list: ArrayList<*>?) {
        return super.recommendData(list)
    }

    /**
     * Only re-applies the progress to the bar and never seeks; seeking waits for
     * onStopTrackingTouch.
     */
    override fun onProgressChanged(seekbar: SeekBar?, pro: Int, from: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.seekbar?.setProgress(pro, true)
        } else {
            this.seekbar?.apply {
                setProgress(pro)
            }

        }

    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        player?.let {
            // Passes the bar's progress value unchanged, or 0 when the SeekBar is null.
            it.seekTo(seekBar?.progress ?:0)
        }
    }


    /**
     * Resets progress to 0. The bar shows only when showSeekbar and progress are both true;
     * INVISIBLE keeps its layout space. A null shortsConfig leaves the bar untouched.
     */
    open fun progressVisibilty(progress:Boolean){
        val shortsConfig: ShortsConfig? = ConfigLoader.get().shortsConfig
        if (shortsConfig != null) {
            seekbar?.setProgress(0)
            if (shortsConfig.showSeekbar && progress) {
                seekbar?.visibility = View.VISIBLE
            } else {
                seekbar?.visibility = View.INVISIBLE
            }
        }
    }

}
