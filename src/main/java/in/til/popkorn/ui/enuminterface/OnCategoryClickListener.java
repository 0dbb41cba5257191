/*
 * Callback for a category tap, giving its position, a flag and a subtitle.
 */
package in.til.popkorn.ui.enuminterface;

public interface OnCategoryClickListener {
    public void onCategoryClick(int catPosition, boolean isCategoryCriticalNewsList, String categorySubtitle);

}
