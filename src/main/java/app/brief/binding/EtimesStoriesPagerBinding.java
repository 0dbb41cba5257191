/*
 * Concrete binding for a stories pager whose layout includes an auto-refresh bar with its own
 * binding. The constructor maps seven views, wraps the empty and error stubs in proxies and
 * schedules a first bind. invalidateAll and hasPendingBindings cascade to the included bar.
 * executeBindings binds nothing of its own: it clears its flags and runs the bindings of the bar
 * and of whichever stubs have been inflated.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import brief.BR;
import app.R;

public class EtimesStoriesPagerBinding extends AbstractStoriesPagerBinding {

  private static final ViewDataBinding.IncludedLayouts storiesBindings;
  private static final SparseIntArray storiesViewIds;

  private long dirtyFlags = -1;

  static {
    // Seven slots in all. The include sits inside the view in slot 1 with its binding stored in
    // slot 2, and the ids below fill slots 3 to 6.
    storiesBindings = new ViewDataBinding.IncludedLayouts(7);
    storiesBindings
        .setIncludes(1, new String[]{"etimes_auto_refresh_stories"}, new int[]{2},
            new int[] {R.layout.etimes_auto_refresh_stories});
    storiesViewIds = new SparseIntArray();
    storiesViewIds.put(ViewIds.pager, 3);
    storiesViewIds.put(ViewIds.empty_stub, 4);
    storiesViewIds.put(ViewIds.error_stub, 5);
    storiesViewIds.put(ViewIds.progress_bar, 6);
  }

  public EtimesStoriesPagerBinding(DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 7, storiesBindings,
        storiesViewIds));
  }

  private EtimesStoriesPagerBinding(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // A local field count of 1 reserves observable slot 0, which onFieldChange routes to the
    // included bar.
    super(bindingComponent, view, 1
        , (AbstractRefreshBarBinding) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (ViewPager2) bindings[3]
        , (ProgressBar) bindings[6]
        , new ViewStubProxy((ViewStub) bindings[5])
        , new ViewStubProxy((ViewStub) bindings[4])
        , (SwipeRefreshLayout) bindings[0]);
    this.container.setTag(null);
    this.errorStub.setContainingBinding(this);
    this.emptyStub.setContainingBinding(this);
    this.refreshLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4;
    }
    // Invalidating the bar as well makes a full rebind reach its views, not just this binding's.
    autoRefresh.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (autoRefresh.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onViewModelChanged((AbstractRefreshBarBinding) object, fieldId);
    }
    return false;
  }

  private boolean onViewModelChanged(AbstractRefreshBarBinding ViewModel,
      int fieldId) {
    // Only a whole-object change (BR._all) marks this binding dirty. Any other field id returns
    // false, so no rebind is scheduled for it.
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
    // Runs on every pass, whatever the dirty bits say.
    ViewDataBinding.executeBindingsOn(this.autoRefresh);
    if (this.errorStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.errorStub.getBinding());
    }
    // Each stub binding is null until its stub is inflated, so each one is checked separately.
    if (this.emptyStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.emptyStub.getBinding());
    }
  }

}
