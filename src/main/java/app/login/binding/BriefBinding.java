/*
 * Binds the brief screen's layout. inflate inflates activity_brief and, if asked, adds it to the
 * parent, then passes the root to bind. bind finds the segment view and fails with a
 * NullPointerException naming its id when that view is missing. The root must be a FrameLayout.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;


import com.ixvevel.etimes.R;
import com.sybezo.segment.manager.SegmentViewLayout;

/**
 * References to the views of the brief screen's layout: a frame whose one child is the layout the
 * brief segment draws into.
 */
public final class BriefBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final SegmentViewLayout segmentView;

    private BriefBinding(@NonNull FrameLayout rootLayout, @NonNull SegmentViewLayout segmentView) {
        this.rootLayout = rootLayout;
        this.segmentView = segmentView;
    }

    @NonNull
    public static BriefBinding bind(@NonNull View root) {
        // findViewById searches the root and all of its descendants.
        SegmentViewLayout segmentView = root.findViewById(R.id.segment_view);
        if (segmentView != null) {
            // A root that is not a FrameLayout throws a ClassCastException here.
            return new BriefBinding((FrameLayout) root, segmentView);
        }
        // getResourceName returns the id in the form "package:id/name" for the exception message.
        String missingId = root.getResources().getResourceName(R.id.segment_view);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BriefBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BriefBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching still builds layout params from it.
        // Passing true for attachToParent needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.activity_brief, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }
}
