/*
 * Callback that receives the tapped Video object itself rather than its position.
 */
package in.til.popkorn.ui.enuminterface;

import in.til.popkorn.model.movie.Video;

public interface OnVideoClickListener {
    public void OnVideoItemClicked(Video video);
}
