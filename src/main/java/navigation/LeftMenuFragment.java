/*
 * Left navigation drawer fragment that shows the list of sections. onAttach keeps the host
 * activity as a SectionsListener if it implements one. onCreateView inflates the layout, finds the
 * views and starts loading sections from HomeSectionManager. When the load succeeds, a
 * SectionListAdapter is built and the listener is told. On error the listener gets null.
 * resetSelection and selectPosition pass through to that adapter, and onResume re-initialises the
 * login header each time the fragment resumes.
 */
package navigation;

import app.home.SectionFragment;
import app.home.section.HomeSectionManager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.feature.leftnavigation.LeftMenuHeaderLoginView;

import java.util.ArrayList;

public class LeftMenuFragment extends SectionFragment {
    private SectionListAdapter adapter;
    private LeftMenuHeaderLoginView headerLoginView;
    /**
     * This is the attached Context cast to SectionsListener. It stays null when the host does not
     * implement the interface, so every use checks for null first.
     */
    private SectionsListener listener;
    private RecyclerView recyclerView;

    public interface SectionsListener {
        void onSectionsFetched(ArrayList<ListSectionItem> arrayList);
    }

    /**
     * A new adapter replaces any earlier one, so the selection starts again at position 0 after
     * each successful load.
     */
    private void setupRecycler(ArrayList<ListSectionItem> items) {
        this.adapter = new SectionListAdapter(getActivity(), items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void bindViews(View v) {
        this.recyclerView = v.findViewById(R.id.left_menu_section_listview);
        this.headerLoginView = v.findViewById(R.id.left_menu_login_view);
        // Loading starts only after recyclerView has been looked up, because the success callback
        // installs the adapter on it.
        fetchSections();
    }

    private void fetchSections() {
        HomeSectionManager.getInstance().loadSections(new HomeSectionManager.SectionCallback() {
            @Override
            public void onSectionsLoaded(ArrayList<ListSectionItem> sections) {
                // A null list on success is dropped silently: no adapter is created and the
                // listener is not called.
                if (sections != null) {
                    LeftMenuFragment.this.setupRecycler(sections);
                    if (LeftMenuFragment.this.listener != null) {
                        LeftMenuFragment.this.listener.onSectionsFetched(sections);
                    }
                }
            }

            @Override
            public void onSectionsError(int errorCode) {
                // Errors reach the listener through the same method as success, with null as the
                // list. The errorCode is discarded.
                if (LeftMenuFragment.this.listener != null) {
                    LeftMenuFragment.this.listener.onSectionsFetched(null);
                }
            }
        });
    }

    public void resetSelection() {
        if (this.adapter != null) {
            this.adapter.clearSelection();
        }
    }

    /**
     * Precondition: sections must already have loaded, because unlike resetSelection this does not
     * check adapter for null.
     */
    public void selectPosition(int pos) {
        this.adapter.setSelectedPosition(pos);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement SectionsListener, the cast fails and is only logged, and
        // listener keeps its previous value.
        try {
            this.listener = (SectionsListener) context;
        } catch (ClassCastException unused) {
            Log.d("LeftMenuListFragment", "onAttach, " + context.getClass().getName() + " must implement OnSectionsFetchedListener.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.left_menu_section_list_view, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // findViewById gives null when the layout lacks this view. initViews runs again on every
        // resume, not only the first time.
        if (this.headerLoginView != null) {
            this.headerLoginView.initViews();
        }
    }
}
