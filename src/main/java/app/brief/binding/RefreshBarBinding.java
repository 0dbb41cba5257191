/*
 * Concrete binding for the refresh bar, whose root includes a refresh button layout with its own
 * binding. It binds no values itself. invalidateAll and hasPendingBindings cascade to the button
 * binding. A whole-object change reported on observable slot 0 marks this binding dirty.
 * executeBindings clears its flags and runs the button's bindings.
 */
package app.brief.binding;


import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import brief.BR;
import app.R;

public class RefreshBarBinding extends AbstractRefreshBarBinding {

  private static final ViewDataBinding.IncludedLayouts nullBindings;
  private static final SparseIntArray refreshBarViewIds;

  static {
    // Two slots: the root in slot 0, and the button layout included inside it, with its binding
    // stored in slot 1.
    nullBindings = new ViewDataBinding.IncludedLayouts(2);
    nullBindings
        .setIncludes(0, new String[]{"etimes_refresh_btn"}, new int[]{1},
            new int[] {R.layout.etimes_refresh_btn});
    // No views are looked up by id, so null is passed to mapBindings as the id map.
    refreshBarViewIds = null;
  }

  private long dirtyFlags = -1;

  public RefreshBarBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
        nullBindings, refreshBarViewIds));
  }

  private RefreshBarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (GroupBaseBinding) bindings[1]);
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2;
    }
    refreshButton.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (refreshButton.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onRefreshStateChanged((GroupBaseBinding) object, fieldId);
    }
    return false;
  }

  private boolean onRefreshStateChanged(GroupBaseBinding ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
    // Runs on every pass regardless of the flags, so the button's views are bound whenever this
    // binding is.
    ViewDataBinding.executeBindingsOn(this.refreshButton);
  }

}
