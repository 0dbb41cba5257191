/*
 * Callback for a carousel item tap that passes both its position and an id.
 */
package in.til.popkorn.ui.enuminterface;

public interface OnFSCarouselClickListener {
    public void OnFSCarouselItemClick(int position, int id);
}
