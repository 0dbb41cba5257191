package app.tracking;

import com.list.controls.data.page.Page;

/**
 * Receives a page's tracking events (screen views and actions) with the page they came from.
 */
public interface TrackingListener {

    boolean trackEvent(int action, Page pageObj, Object data);
}
