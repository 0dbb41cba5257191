package detailpager;

/**
 * Marks a view that is a page of the detail pager (ShowPageActivity checks for it when it makes a
 * page).
 */
public interface PagerItem {
}
