/*
 * Binds the recycler_view_widget layout, whose root is a FrameLayout holding one RecyclerView.
 * inflate builds the layout and delegates to bind, which looks the list up and fails fast when it
 * is missing.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;

import views.ViewLookup;

/**
 * References to the horizontal list of a section-list widget row (recycler_view_widget).
 * The root must be a FrameLayout.
 */
public final class RecyclerViewBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    private final FrameLayout rootView;

    private RecyclerViewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies the layout params even when the view is not attached, and it must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.recycler_view_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerViewBinding bind(@NonNull View root) {
        // Ids are resolved in array order and views[i] matches ids[i], so the casts below depend
        // on this order.
        int[] ids = {R.id.widget_recycler_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewLookup.findChildView(root, ids[i]);
            if (views[i] == null) {
                // The exception names the first view that was missing.
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Fails with ClassCastException when the layout's root is not a FrameLayout or the found
        // view is not a RecyclerView.
        return new RecyclerViewBinding((FrameLayout) root, (RecyclerView) views[0]);
    }
}
