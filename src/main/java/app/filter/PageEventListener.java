package app.filter;

import com.list.controls.data.page.Page;

/**
 * Told of a list's paging events: the event code (a load kind and status from the list's
 * presenter, or 101 refresh and 102 load-more from the list view), the page concerned if any, and
 * a tag (the load status or page number). For a load-more request, returning false stops it.
 */
public interface PageEventListener {

    boolean onPageEvent(int event, Page page, Object tag);
}
