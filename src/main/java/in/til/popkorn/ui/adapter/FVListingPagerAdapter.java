/*
 * Supplies three tabbed pages titled "All", "Trailers" and "News", each a FVListingFragment built
 * from its tab index. As each page is instantiated, its fragment's getTag() value is stored for
 * that index and can be read back through getFragmentTagByPosition.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import in.til.popkorn.ui.fragments.FVListingFragment;

public class FVListingPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The array length sets the page count, and the index doubles as the argument passed to
     * FVListingFragment.newInstance.
     */
    public static final String[] PAGE_TITLE = { "All", "Trailers", "News" };
    private final Context mContext;

    String mFirstTag, mSecondTag, mThirdTag;

    public FVListingPagerAdapter(final FragmentManager fm, final Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so each notifyDataSetChanged
        // destroys and recreates all attached pages.
        return POSITION_NONE;
    };

    @Override
    public Fragment getItem(final int position) {
        return FVListingFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PAGE_TITLE[position];
    }

    @Override
    public int getCount() {
        return PAGE_TITLE.length;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // super returns either an existing fragment for this position or a new one from getItem.
        // The tag is recorded in both cases.
        final Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // save the appropriate reference depending on position
        switch (position) {
        case 0:
            mFirstTag = createdFragment.getTag();
            break;
        case 1:
            mSecondTag = createdFragment.getTag();
            break;
        case 2:
            mThirdTag = createdFragment.getTag();
            break;
        }
        return createdFragment;
    }

    /**
     * Returns null for positions other than 0–2, or for a page that has not been instantiated yet.
     */
    public String getFragmentTagByPosition(int pos) {
        String retTag = null;
        switch (pos) {
        case 0:
            retTag = mFirstTag;
            break;
        case 1:
            retTag = mSecondTag;
            break;
        case 2:
            retTag = mThirdTag;
            break;
        default:
            break;
        }
        return retTag;
    }

}
