package ads;

import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;

/**
 * Turns an ad placeholder row of a list into the row that loads and shows the ad.
 */
public interface AdFactory {

    ListItem<CommonListParams> createAdItem(ListItem<CommonListParams> modelItem);
}
