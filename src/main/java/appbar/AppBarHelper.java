package appbar;

import android.content.Context;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevel.etimes.common.model.ListItem;

/**
 * Follows a collapsing app bar: the title shows on the collapsed bar only, and the bound action
 * button hides while the bar is collapsed.
 */
public class AppBarHelper implements AppBarLayout.OnOffsetChangedListener {

    private final Context context;
    private final CollapsingToolbarLayout collapsingToolbar;
    private FloatingActionButton fab;
    private CharSequence title = "";

    public AppBarHelper(Context context, CollapsingToolbarLayout collapsingToolbar) {
        this.context = context;
        this.collapsingToolbar = collapsingToolbar;
    }

    public void bindFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    /** The title shown once the bar has collapsed: the item's headline. */
    public void setTitle(ListItem item) {
        title = item == null || item.getHeadline() == null ? "" : item.getHeadline();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        boolean collapsed = appBarLayout.getTotalScrollRange() + verticalOffset == 0;
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(collapsed ? title : "");
        }
        if (fab != null) {
            fab.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }
    }
}
