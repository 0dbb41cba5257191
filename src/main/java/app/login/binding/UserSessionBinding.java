/*
 * Binds the activity_user_session layout to typed fields: a local block and a global block, each
 * with name, email, mobile, ssec and message text views plus two container layouts. bind resolves
 * all fourteen ids in one pass and stops at the first missing one. It then casts each found view
 * by position into the private constructor. inflate only creates the view tree and defers to bind,
 * and every field is set once.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.R;

import views.ViewLookup;

/**
 * References to the views of the user session screen (activity_user_session): the local and
 * global session blocks, each with its content (name, e-mail, mobile, ssec) and its message view.
 * The root must be a ScrollView.
 */
public final class UserSessionBinding {
    @NonNull
    public final TextView localName;

    @NonNull
    public final TextView localEmail;

    @NonNull
    public final TextView localMobile;

    @NonNull
    public final TextView localSsec;

    @NonNull
    public final TextView localMessage;

    @NonNull
    public final LinearLayout localEmptyView;

    @NonNull
    public final LinearLayout localContentView;

    @NonNull
    public final TextView globalName;

    @NonNull
    public final TextView globalEmail;

    @NonNull
    public final TextView globalMobile;

    @NonNull
    public final TextView globalSsec;

    @NonNull
    public final TextView globalMessage;

    @NonNull
    public final LinearLayout globalErrorView;

    @NonNull
    public final LinearLayout globalContentView;

    @NonNull
    private final ScrollView rootView;

    /**
     * Parameters follow the same order as the ids array in bind; keep both in step when adding a
     * view.
     */
    private UserSessionBinding(@NonNull ScrollView rootView, @NonNull TextView localName, @NonNull TextView localEmail, @NonNull TextView localMobile, @NonNull TextView localSsec, @NonNull TextView localMessage, @NonNull LinearLayout localEmptyView, @NonNull LinearLayout localContentView, @NonNull TextView globalName, @NonNull TextView globalEmail, @NonNull TextView globalMobile, @NonNull TextView globalSsec, @NonNull TextView globalMessage, @NonNull LinearLayout globalErrorView, @NonNull LinearLayout globalContentView) {
        this.rootView = rootView;
        this.localName = localName;
        this.localEmail = localEmail;
        this.localMobile = localMobile;
        this.localSsec = localSsec;
        this.localMessage = localMessage;
        this.localEmptyView = localEmptyView;
        this.localContentView = localContentView;
        this.globalName = globalName;
        this.globalEmail = globalEmail;
        this.globalMobile = globalMobile;
        this.globalSsec = globalSsec;
        this.globalMessage = globalMessage;
        this.globalErrorView = globalErrorView;
        this.globalContentView = globalContentView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static UserSessionBinding bind(@NonNull View root) {
        // An id's position in this array fixes its index in views, and the constructor call below
        // reads views by those indices: local_name is views[0] and global_content_view is
        // views[13]. Inserting an id shifts every later index, so the casts must move with it.
        int[] ids = {R.id.local_name, R.id.local_email, R.id.local_mobile, R.id.local_ssec, R.id.local_message, R.id.local_empty_view, R.id.local_content_view, R.id.global_name, R.id.global_email, R.id.global_mobile, R.id.global_ssec, R.id.global_message, R.id.global_error_view, R.id.global_content_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewLookup.findChildView(root, ids[i]);
            // The loop ends at the first null, so only one missing id is reported even when
            // several are absent.
            if (views[i] == null) {
                // The exception names the first view that was missing.
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // ClassCastException arises here when the root is not a ScrollView or a view has a
        // different class than its field, for example when local_empty_view is not a LinearLayout.
        return new UserSessionBinding((ScrollView) root, (TextView) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (LinearLayout) views[5], (LinearLayout) views[6], (TextView) views[7], (TextView) views[8], (TextView) views[9], (TextView) views[10], (TextView) views[11], (LinearLayout) views[12], (LinearLayout) views[13]);
    }
}
