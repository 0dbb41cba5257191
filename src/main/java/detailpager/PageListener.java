package detailpager;

/**
 * A detail page that handles the back key itself while it has somewhere to go back to.
 */
public interface PageListener {

    boolean canGoBack();
}
