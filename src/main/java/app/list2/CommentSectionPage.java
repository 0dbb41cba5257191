/*
 * Pager page that shows the comment list for the current item as a view built inside the host
 * activity, with toolbar title updates ignored, and tells that list whether its page is the
 * selected one.
 */
package app.list2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import analytics2.AnalyticsManager;

import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.feature.comment.models.CommentSourceInfo;
import com.ixvevel.etimes.feature.comment.views.CommentListActivity;

public class CommentSectionPage extends BaseListSectionHolder {
    private CommentListActivity commentView;


    public CommentSectionPage(Context context, ListSectionItem section, ListItem firstItem, ListItem secondItem) {
        super(context, section, firstItem, secondItem);
    }

    @Override
    public View createView(ViewGroup container, boolean reuse) {
        // Each call builds a new comment view and ignores the reuse flag, so a recycled holder
        // also gets a fresh view.
        CommentSourceInfo topCommentUrl = new CommentSourceInfo(currentItem, 201, AnalyticsManager.buildPath(section));

        // context must be a BaseActivity, otherwise this cast throws ClassCastException.
        commentView = new CommentListActivity((BaseActivity) context, topCommentUrl) {

            @Override
            public void setToolbarTitle(String title) {
            }
        };
        // The front state follows page selection both at creation and in onVisibilityChanged.
        commentView.setViewInFront(selected);
        this.rootView = commentView;
        return rootView;
    }

    @Override
    public void onVisibilityChanged(int position, boolean selected) {
        super.onVisibilityChanged(position, selected);
        // commentView is null until createView has run, so earlier visibility changes only update
        // the base state.
        if(commentView != null)
        commentView.setViewInFront(selected);
    }
}
