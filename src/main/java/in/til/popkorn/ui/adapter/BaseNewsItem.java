/*
 * Contract for news items to expose an integer type code.
 */
package in.til.popkorn.ui.adapter;

public interface BaseNewsItem {
   public int getNewsType();
}
