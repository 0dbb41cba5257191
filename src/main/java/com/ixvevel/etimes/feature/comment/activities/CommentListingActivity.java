/*
 * Shows a comment list whose presenter is an anonymous CommentListActivity that routes title
 * changes to this activity's toolbar. When the presenter reports at least five comments, the
 * options menu gains an action view. Tapping it builds a sort PopupMenu, stores it on the
 * presenter, disables the current sort choice and sends picks through onOptionsItemSelected. That
 * method records the pick and asks the presenter to reload comments in that order.
 */
package com.ixvevel.etimes.feature.comment.activities;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.core.view.MenuItemCompat;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.feature.comment.views.CommentListActivity;

public class CommentListingActivity extends CommentBaseActivity<CommentListActivity> {

    @Override
    protected CommentListActivity createPresenter() {
        // The override is the only link from presenter title updates to this activity's toolbar.
        return new CommentListActivity(this) {
            @Override
            public void setToolbarTitle(String string) {
                CommentListingActivity.this.setToolbarTitle(string);
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // We will show the menu, only when the comment count is at least 5.
        if (presenter.getCommentCount() < 5) {
            return super.onCreateOptionsMenu(menu);
        }

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.comment_listing_popup_menu_item, menu);

        MenuItem menuItem = menu.findItem(R.id.popup_menu);
        // The menu item uses an action view, so taps land on this listener rather than on
        // onOptionsItemSelected.
        MenuItemCompat.getActionView(menuItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupMenuRequested(CommentListingActivity.this, menuItem);
            }
        });
        return true;
    }

    static void onPopupMenuRequested(CommentListingActivity activity, MenuItem item) {
        activity.showPopupMenu(item);
    }

    private void showPopupMenu(MenuItem item) {
        PopupMenu popupMenu = CommonUtils.createPopupMenu(this
                , MenuItemCompat.getActionView(item));

        // The popup is stored on the presenter and then read back through it. The local variable
        // is reassigned below so that it refers to the stored instance.
        presenter.setPopupMenu(popupMenu);
        presenter.getPopupMenu().inflate(R.menu.comment_sort_menu);
        popupMenu = presenter.getPopupMenu();

        if (presenter.getLastSelected() == null) {
            // Find the default menu item based on the source of the listing.
            if (presenter.getSource() == 203) {
                popupMenu.getMenu().findItem(R.id.most_discussed).setEnabled(false);
                presenter.setLastSelected(popupMenu.getMenu().findItem(R.id.most_discussed));
            } else {
                popupMenu.getMenu().findItem(R.id.menu_newest).setEnabled(false);
                presenter.setLastSelected(popupMenu.getMenu().findItem(R.id.menu_newest));
            }
        } else {
            // The popup is rebuilt and re-inflated on every request, so the last choice has to be
            // disabled again each time it is shown.
            popupMenu.getMenu().findItem(presenter.getLastSelected().getItemId())
                    .setEnabled(false);
        }
        // Popup picks reuse onOptionsItemSelected, so both entry points share one sort handler.
        presenter.getPopupMenu().setOnMenuItemClickListener(new PopupMenu
                .OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
        presenter.getPopupMenu().show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every selected item is recorded as the last selection before the switch, including ids
        // that match no case and only reach the superclass.
        presenter.setLastSelected(item);
        switch (item.getItemId()) {
            case R.id.most_discussed:
                presenter.setSorted(true);
                presenter.loadMostDiscussed(false);
                break;
            case R.id.menu_oldest:
                presenter.setSorted(true);
                presenter.loadOldest();
                break;
            case R.id.menu_newest:
                // Unlike the other four sort options, newest leaves the sorted flag unchanged.
                presenter.loadNewest(false);
                break;
            case R.id.most_upvoted:
                presenter.setSorted(true);
                presenter.loadMostUpvoted();
                break;
            case R.id.most_downvoted:
                presenter.setSorted(true);
                presenter.loadMostDownvoted();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
