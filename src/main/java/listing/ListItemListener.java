/*
 * Callback for list refreshes and for selection of a single item.
 */
package listing;

import com.ixvevel.etimes.common.model.ListItem;

public interface ListItemListener {
    void onRefresh();

    void onItemSelected(ListItem item);
}
