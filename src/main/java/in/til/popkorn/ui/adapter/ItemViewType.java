/*
 * Describes a list entry that supplies its view type, view and data item.
 */
package in.til.popkorn.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;

public interface ItemViewType<T> {

    int getViewType();

    View getView(LayoutInflater inflater, View convertView);

    T getItem();
}
