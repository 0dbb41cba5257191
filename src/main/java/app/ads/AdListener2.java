package app.ads;

/**
 * A page of a pager that shows ads: it is told when it becomes the visible page and when it
 * leaves, so its ads can resume or pause.
 */
public interface AdListener2 {

    void onVisibilityChanged(int position, boolean visible);
}
