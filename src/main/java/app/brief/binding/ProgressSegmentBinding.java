/*
 * Wires the views declared by AbstractSegmentBinding, including a ViewStubProxy for an error
 * layout, and positions the title and subtitle from a BriefTabsPresenter's tab position.
 * pendingFlags, guarded by this, gets 1 from setViewData and 2 from invalidateAll. When either bit
 * is set, executeBindings hands the position to PositionBindingAdapter for both texts, after
 * taking and clearing the flags. Once the stub has been inflated, its binding is executed on every
 * pass.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import adapters.PositionBindingAdapter;
import brief.BR;
import resources.ViewIds;
import brief.tabs.BriefTabsPresenter;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import com.sybezo.segment.manager.SegmentViewLayout;

public class ProgressSegmentBinding extends AbstractSegmentBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // Eight views come from ids; slots 1 and 2, the title and subtitle, come from binding
        // tags, and slot 0 is the root, giving the eleven slots passed to mapBindings.
        sparseViewIds.put(ViewIds.headerView, 3);
        sparseViewIds.put(ViewIds.headerIcon, 4);
        sparseViewIds.put(ViewIds.contentGroup, 5);
        sparseViewIds.put(ViewIds.dividerView, 6);
        sparseViewIds.put(ViewIds.iconView, 7);
        sparseViewIds.put(ViewIds.segmentLayout, 8);
        sparseViewIds.put(ViewIds.errorStub, 9);
        sparseViewIds.put(ViewIds.progressBar, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ProgressSegmentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, sparseViewIds));
    }
    private ProgressSegmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 holds the raw ViewStub, which is wrapped in a ViewStubProxy so the layout it
        // inflates later can get its own binding.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (LanguageFontTextView) bindings[1]
            , (ImageView) bindings[4]
            , (View) bindings[6]
            , (Group) bindings[5]
            , (ImageView) bindings[7]
            , (ProgressBar) bindings[10]
            , (SegmentViewLayout) bindings[8]
            , new ViewStubProxy((ViewStub) bindings[9])
            , (LanguageFontTextView) bindings[2]
            );
        this.title.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the stub proxy to this binding, so the binding created when the stub inflates is
        // attached here.
        this.errorStub.setContainingBinding(this);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long pendingFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setViewData(BriefTabsPresenter viewData) {
        this.viewData = viewData;
        synchronized(this) {
            pendingFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags = 0;
        int viewDataTabPosition = 0;

        synchronized(this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        BriefTabsPresenter viewData = this.viewData;

        if ((pendingFlags & 3) != 0) {

                // A null viewData leaves the position at 0, which is still applied to both texts;
                // a presenter at tab 2 gives both texts 2.
                if (viewData != null) {
                    // read viewData.tabPosition
                    viewDataTabPosition = viewData.getTabPosition();
                }
        }
        if ((pendingFlags & 3) != 0) {

            PositionBindingAdapter.setPosition(this.title, viewDataTabPosition);
            PositionBindingAdapter.setPosition(this.subtitle, viewDataTabPosition);
        }
        // getBinding stays null until the stub is inflated, so before that there is no error
        // binding to run.
        if (this.errorStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.errorStub.getBinding());
        }
    }
}
