/*
 * Supplies one fragment per section to a ViewPager: a web fragment for HTML templates, a list
 * fragment otherwise. Each fragment gets its section as the "sectionData" argument. Created
 * fragments are tracked by position in a SparseArray so callers can reach them through
 * `getFragmentAt`. `destroyItem` and `removeAllFragments` release list fragments and drop them
 * from tracking.
 */
package app.sections;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ads.AdListener2;
import app.home.SectionFragment;
import app.home.SectionListFragment;
import app.home.WebSectionFragment;

import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Simple fragment pager adapter to show sections list as pages
 */
public class SectionPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<ListSectionItem> sections;
    private SparseArray<AdListener2> fragments;
    public int currentIndex = 0;

    private PublishSubject<AdsNode> adsSubject;


    public SectionPagerAdapter(FragmentManager fm, ArrayList<ListSectionItem> sections) {
        super(fm);
        this.fragmentManager = fm;
        this.sections = sections;
        fragments = new SparseArray<>(16);
    }

    @Override
    public Fragment getItem(int position) {
        SectionFragment sectionFragment;
        String templateName = sections.get(position).getTemplateName();
        // The template match is case-sensitive, so only exactly "html" or "htmlview" produce a
        // WebSectionFragment.
        if ("html".equals(templateName)||"htmlview".equals(templateName)) {
            sectionFragment = new WebSectionFragment();
        } else {
            SectionListFragment listFragment = new SectionListFragment();
            sectionFragment = listFragment;
            // The ads subject is handed over only at creation, so setAdsSubject must be called
            // before pages are instantiated for those fragments to receive it.
            if (adsSubject != null) {
                listFragment.setAdsSubject(adsSubject);
            }
        }

        Bundle args = new Bundle();
        args.putParcelable("sectionData", sections.get(position));
        sectionFragment.setArguments(args);

        // Tracks the fragment by page position; the entry lives until destroyItem removes it.
        fragments.put(position, sectionFragment);
        return sectionFragment;
    }

    /**
     * Returns null for an index outside 0..getCount()-1 or for a position whose fragment has not
     * been created or has been destroyed.
     */
    public AdListener2 getFragmentAt(int index) {
        if(index >= 0
                && index < getCount()) {
            return fragments.get(index);
        }
        return null;
    }

    public void removeAllFragments() {
        for(int i = 0; fragments!=null
                && i < fragments.size(); i++){
            // Each fragment is released and removed in its own try block, so an exception on one
            // fragment does not stop the loop from handling the rest.
            try {
                int key = fragments.keyAt(i);
                AdListener2 fragment = fragments.get(key);
                if(fragment!=null) {
                    if(fragment instanceof SectionListFragment){
                        ((SectionListFragment) fragment).release();
                    }
                    fragmentManager.beginTransaction().remove((Fragment) fragment).commit();
                }
            }catch (Exception e){
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // List fragments are released before their tracking entry is cleared, matching the cleanup
        // in removeAllFragments.
        if(object instanceof SectionListFragment){
            ((SectionListFragment) object).release();
        }
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sections.get(position).getName();
    }

    public void setAdsSubject(PublishSubject<AdsNode> adsSubject) {
        this.adsSubject = adsSubject;
    }
}
