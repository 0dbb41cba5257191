package detailpager;

/**
 * Lets a page that pages through its own content hold the outer pager still while it does.
 */
public interface PagerInjector {

    void onPaginationStart();

    void onPaginationEnd();
}
