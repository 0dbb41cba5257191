/*
 * Loading-state controller for a section: it names the shared loading layout to the
 * StateViewController base and fulfils the base's show and hide hooks by toggling the visibility
 * of the progress bar passed in at construction.
 */
package app.ui.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.ui.state.StateViewController;

import com.ixvevel.etimes.R;

public class SectionLoadingView extends StateViewController {
    private ProgressBar progressBar;

    public SectionLoadingView(Context context, ViewGroup container, ProgressBar progressBar) {
        super(context, container);
        this.progressBar = progressBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_loading;
    }

    @Override
    protected void hideProgress() {
        // GONE rather than INVISIBLE, so the bar frees its space in the layout.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

}
