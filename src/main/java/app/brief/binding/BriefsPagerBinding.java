/*
 * Concrete binding for the tabbed briefs pager layout, which has no bound variables. The
 * constructor finds the views through mapBindings, hands them to the base class and schedules a
 * first bind. After that, executeBindings only clears the dirty flag and runs the error stub's
 * binding once the stub has been inflated.
 */
package app.brief.binding;

import resources.ViewIds;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import app.R;
import com.sybezo.brief.view.custom.BriefsTabLayout;

public class BriefsPagerBinding extends AbstractBriefsPagerBinding {

  private static final ViewDataBinding.IncludedLayouts nullBindings = null;
  /**
   * Maps view ids to slots in the bindings array. Slot 0 is the root, so the five ids fill slots 1
   * to 5 of the six.
   */
  private static final SparseIntArray briefsViewIds;

  static {
    briefsViewIds = new SparseIntArray();
    briefsViewIds.put(ViewIds.tab_layout, 1);
    briefsViewIds.put(ViewIds.tab_divider, 2);
    briefsViewIds.put(ViewIds.pager, 3);
    briefsViewIds.put(ViewIds.error_stub, 4);
    briefsViewIds.put(ViewIds.progress_bar, 5);
  }

  @NonNull
  private final ConstraintLayout root;
  /**
   * Starts with every bit set, so hasPendingBindings reports true before the first bind.
   */
  private long dirtyFlags = -1;

  public BriefsPagerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
        nullBindings, briefsViewIds));
  }

  private BriefsPagerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ViewPager) bindings[3]
        , (ProgressBar) bindings[5]
        , new ViewStubProxy((ViewStub) bindings[4])
        , (View) bindings[2]
        , (BriefsTabLayout) bindings[1]);
    this.root = (ConstraintLayout) bindings[0];
    // Clears the tag that marked the root for lookup during mapBindings, freeing the view's tag
    // for other use.
    this.root.setTag(null);
    // Lets the stub's layout, once inflated, have its binding linked to this one as its container.
    this.errorStub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value makes hasPendingBindings true until the next executeBindings clears it.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
    // The stub binding stays null until the stub is inflated, so nothing is run before then.
    if (this.errorStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.errorStub.getBinding());
    }
  }
}
