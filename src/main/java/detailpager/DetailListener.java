package detailpager;

/**
 * Told by a detail page that it could not show its item, so the pager can move on.
 */
public interface DetailListener {

    void onError();
}
