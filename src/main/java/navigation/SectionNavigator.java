/*
 * Chooses and shows the fragment for a section item. Section id "Home-01" gives HomeFragment,
 * template "html" gives WebSectionFragment, and anything else gives MixedFragment. The item itself
 * is passed as the "sectionData" parcelable argument. The fragment is then shown through the
 * Context, which must be a FragmentActivity, under a tag that matches its kind.
 */
package navigation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;
import app.home.MixedFragment;
import app.home.WebSectionFragment;

import com.ixvevel.etimes.common.activities.FragmentActivity;
import com.ixvevel.etimes.common.model.ListSectionItem;

class SectionNavigator {
    private Context context;

    public SectionNavigator(Context mContext) {
        this.context = mContext;
    }

    public void openSection(ListSectionItem itemList) {
        String fragmentTag;
        Fragment fragment;
        // getSectionId must be non-null here, whereas the template check on the next branch
        // tolerates null by calling equalsIgnoreCase on the literal.
        if (itemList.getSectionId().equalsIgnoreCase("Home-01")) {
            fragment = new HomeFragment();
            fragmentTag = "home_fragment";
        } else if ("html".equalsIgnoreCase(itemList.getTemplateName())) {
            fragment = new WebSectionFragment();
            fragmentTag = "webView_fragment";
        } else {
            fragment = new MixedFragment();
            fragmentTag = "mixed_fragment";
        }
        Bundle args = new Bundle();
        args.putParcelable("sectionData", itemList);
        fragment.setArguments(args);
        ((FragmentActivity) this.context).showFragment(fragment, fragmentTag, true, 4097);
    }
}
