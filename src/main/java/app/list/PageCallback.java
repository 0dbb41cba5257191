package app.list;

import app.feed.BasePageRequest;
import com.library.basemodels.BusinessObject;
import com.list.controls.data.page.Page;

/**
 * Receives a loader's result: either a finished page with its request, or a feed error with an
 * extra int code.
 */
public interface PageCallback<LIST_ITEM extends BusinessObject, REQUEST extends BasePageRequest> {
    void onLoaded(Page<LIST_ITEM> page, REQUEST req);
    void onFeedError(Page< LIST_ITEM> page, REQUEST request, int i);
}
