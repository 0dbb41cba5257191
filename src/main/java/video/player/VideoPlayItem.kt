/*
 * Immutable description of one video: its id, VideoType, optional image URL and start and end clip
 * values.
 */
package video.player

import com.ixvevel.etimes.common.views.slikeplayer.VideoType

data class VideoPlayItem(
        val videoId: String,
        val type: VideoType,
        val imageUrl: String?,
        val startClip: Int,
        val endClip: Int
)
