/*
 * A detail-screen toolbar that inflates a menu, caches its seven items, and lets one handler
 * decide both which items appear and who receives their taps. updateMenuItems checks, item by
 * item, whether the handler implements the matching sub-interface of ActionBarHandler.
 * setActionHandler runs it as a visibility pass, and onMenuItemClick runs it as a dispatch pass
 * carrying the tapped item. The navigation icon calls onBackPressed on the activity resolved from
 * the view's context.
 */
package com.ixvevel.etimes.feature.showpage.core.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.CommonUtils;

public class DetailActionBarView extends Toolbar implements Toolbar.OnMenuItemClickListener {

    private MenuItem bookmarkMenuItem;
    private MenuItem commentMenuItem;
    private MenuItem favoriteMenuItem;
    private MenuItem fontSizeMenuItem;
    private MenuItem imageDownloadMenuItem;
    private MenuItem moreMenuItem;
    /**
     * Single target for all item taps; the ActionBarHandler sub-interfaces it implements decide
     * which items stay visible.
     */
    private ActionBarHandler actionHandler;
    private MenuItem shareMenuItem;

    public DetailActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The menu must be inflated before findMenuItems, since findItem searches only the
        // inflated menu; getMenulayoutId runs during construction, so an override cannot rely on
        // its own subclass fields being initialised.
        inflateMenu(getMenulayoutId());
        setOnMenuItemClickListener(this);
        findMenuItems();

        this.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.getActivityFromContext(DetailActionBarView.this.getContext()).onBackPressed();
            }
        });

    }

    /**
     * Takes 0 for a visibility pass and 1 for a dispatch pass with the tapped item. For each item,
     * a handler implementing the matching interface gets the tap on a matching dispatch pass, or
     * the item is shown on a visibility pass. A handler lacking the interface hides the item on
     * either pass. A null handler passes every instanceof test, so a dispatch pass needs a
     * non-null handler, which onMenuItemClick checks. Example: a handler implementing ShareHandler
     * and BookmarkHandler shows share, bookmark and more, and hides the other four.
     */
    protected void updateMenuItems(int visibility, MenuItem menuItem) {

        // Share
        if (actionHandler == null || actionHandler instanceof ShareHandler) {
            // On a dispatch pass for a different item nothing changes here, so the item keeps
            // whatever the last visibility pass set.
            if (1 == visibility && menuItem == shareMenuItem) {
                ((ShareHandler) actionHandler).handleShare(menuItem);
            } else {
                if (visibility == 0) {
                    shareMenuItem.setVisible(true);
                }
            }
        } else {
            shareMenuItem.setVisible(false);
        }

        // Favorite
        if (actionHandler == null || actionHandler instanceof FavoriteHandler) {
            if (1 == visibility && menuItem == favoriteMenuItem) {
                ((FavoriteHandler) actionHandler).handleFavorite(menuItem);
            } else {
                if (visibility == 0) {
                    favoriteMenuItem.setVisible(true);
                }
            }
        } else {
            favoriteMenuItem.setVisible(false);
        }

        // Comment
        if (actionHandler == null || actionHandler instanceof CommentHandler) {
            if (1 == visibility && menuItem == commentMenuItem) {
                ((CommentHandler) actionHandler).handleComment(menuItem);
            } else {
                if (visibility == 0) {
                    commentMenuItem.setVisible(true);
                }
            }
        } else {
            commentMenuItem.setVisible(false);
        }

        // FontSize
        if (actionHandler == null || actionHandler instanceof FontSizeHandler) {
            if (1 == visibility && menuItem == fontSizeMenuItem) {
                ((FontSizeHandler) actionHandler).handleFontSize(menuItem);
            } else {
                if (visibility == 0) {
                    fontSizeMenuItem.setVisible(true);
                }
            }

        } else {
            fontSizeMenuItem.setVisible(false);
        }

        // Bookmark
        if (actionHandler == null || actionHandler instanceof BookmarkHandler) {
            if (1 == visibility && menuItem == bookmarkMenuItem) {
                ((BookmarkHandler) actionHandler).handleBookmark(menuItem);
            } else {
                if (visibility == 0) {
                    bookmarkMenuItem.setVisible(true);
                }
            }
        } else {
            bookmarkMenuItem.setVisible(false);
        }

        // Download
        if (actionHandler == null || actionHandler instanceof ImageDownloadHandler) {
            if (1 == visibility && menuItem == imageDownloadMenuItem) {
                ((ImageDownloadHandler) actionHandler).handleImageDownload(menuItem);
            } else {
                if (visibility == 0) {
                    imageDownloadMenuItem.setVisible(true);
                }
            }
        } else {
            imageDownloadMenuItem.setVisible(false);
        }

        // More is hidden without a handler or when no handler needs it
        if (actionHandler == null
                || !(actionHandler instanceof ImageDownloadHandler)
                && !(actionHandler instanceof FontSizeHandler)
                && !(actionHandler instanceof BookmarkHandler)) {
            // Example: a handler implementing only ShareHandler and FavoriteHandler hides more,
            // while one that also implements FontSizeHandler shows it on a visibility pass.
            moreMenuItem.setVisible(false);
        } else if (visibility == 0) {
            moreMenuItem.setVisible(true);
        }

    }

    /**
     * The menu must contain all seven ids, because updateMenuItems calls setVisible on each of
     * these fields without a null check.
     */
    protected void findMenuItems() {
        moreMenuItem = getMenu().findItem(R.id.action_more);
        favoriteMenuItem = getMenu().findItem(R.id.action_favorite);
        shareMenuItem = getMenu().findItem(R.id.action_share);
        commentMenuItem = getMenu().findItem(R.id.action_comment);
        fontSizeMenuItem = getMenu().findItem(R.id.action_fontsize);
        bookmarkMenuItem = getMenu().findItem(R.id.action_bookmark);
        imageDownloadMenuItem = getMenu().findItem(R.id.action_image_download);
    }

    /**
     * Replaces the handler and at once re-applies visibility for every item, so a new handler can
     * both reveal and hide items.
     */
    public void setActionHandler(ActionBarHandler actionHandler) {
        this.actionHandler = actionHandler;
        updateMenuItems(0, null);
    }

    public MenuItem getBookmarkMenuItem() {
        return bookmarkMenuItem;
    }

    public MenuItem getCommentMenuItem() {
        return commentMenuItem;
    }

    public MenuItem getFavoriteMenuItem() {
        return favoriteMenuItem;
    }

    public MenuItem getFontSizeMenuItem() {
        return fontSizeMenuItem;
    }

    public MenuItem getImageDownloadMenuItem() {
        return imageDownloadMenuItem;
    }

    /**
     * Subclasses may override this to inflate another menu; it is read once, in initView.
     */
    protected int getMenulayoutId() {
        return com.ixvevel.etimes.R.menu.detail_action_bar;
    }

    public MenuItem getMoreMenuItem() {
        return moreMenuItem;
    }

    public MenuItem getShareMenuItem() {
        return shareMenuItem;
    }

    /**
     * Taps before a handler is set are swallowed; returning true marks every click as consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (actionHandler != null) {
            updateMenuItems(1, menuItem);
        }
        return true;
    }

    /**
     * Sets the comment item directly; the next setActionHandler call recomputes it from the
     * handler's type.
     */
    public void setCommentItemVisible(boolean visible) {
        commentMenuItem.setVisible(visible);
    }
}
