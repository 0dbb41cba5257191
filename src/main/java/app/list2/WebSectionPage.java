/*
 * Pager page that shows a section's default URL in a web view, creating the view once and pointing
 * it at the current section's URL when the holder is reused.
 */
package app.list2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.views.WebView;

public class WebSectionPage extends BaseListSectionHolder {

    public WebSectionPage(Context context, ListSectionItem section, ListItem firstItem, ListItem secondItem) {
        super(context, section, firstItem, secondItem);
    }

    @Override
    public View createView(ViewGroup container, boolean reuse) {
        // Reuse assumes rootView is the WebView made by an earlier non-reuse call.
        if (reuse) {
            ((WebView) rootView).setUrl(section.getDefaultUrl());
            ((WebView) rootView).reload();
            return rootView;
        }

        this.rootView = new WebView(context, section.getDefaultUrl());
        return rootView;
    }
}
