/*
 * Concrete binding for a flip-based stories screen. Its views are a SwipeRefreshLayout root in
 * slot 0, a container, an included description layout with its own binding, a FlipView, a progress
 * bar and two view stubs. invalidateAll and hasPendingBindings cascade to the included binding,
 * and a whole-object change on observable slot 0 marks this binding dirty. executeBindings runs
 * the included binding and any stub bindings that exist.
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

import brief.BR;
import app.R;
import se.emilsjolander.flipviewPager.FlipView;

public class StoriesFlipBinding extends BriefFlipPageBinding {

  private static final ViewDataBinding.IncludedLayouts flipStoriesBindingsMap;
  private static final SparseIntArray flipStoriesViewIds;

  private long dirtyFlags = -1;

  static {
    // Seven slots: the auto_refresh_stories include sits inside the view in slot 1 with its
    // binding in slot 2, and the ids fill slots 3 to 6.
    flipStoriesBindingsMap = new ViewDataBinding.IncludedLayouts(7);
    flipStoriesBindingsMap
        .setIncludes(1, new String[]{"auto_refresh_stories"}, new int[]{2},
            new int[] {R.layout.auto_refresh_stories});
    flipStoriesViewIds = new SparseIntArray();
    flipStoriesViewIds.put(ViewIds.pager, 3);
    flipStoriesViewIds.put(ViewIds.empty_stub, 4);
    flipStoriesViewIds.put(ViewIds.error_stub, 5);
    flipStoriesViewIds.put(ViewIds.progress_bar, 6);
  }

  public StoriesFlipBinding(DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 7, flipStoriesBindingsMap,
        flipStoriesViewIds));
  }

  private StoriesFlipBinding(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // The stub in slot 4 (empty_stub) is wrapped first and the one in slot 5 (error_stub) second.
    super(bindingComponent, view, 1
        , (BriefTextDescriptionBinding2) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (FlipView) bindings[3]
        , (ProgressBar) bindings[6]
        , new ViewStubProxy((ViewStub) bindings[4])
        , new ViewStubProxy((ViewStub) bindings[5])
        , (SwipeRefreshLayout) bindings[0]);
    this.rootLayout.setTag(null);
    // Both stubs get this binding as their container, so their layouts, once inflated, are bound
    // as part of it.
    this.leftStub.setContainingBinding(this);
    this.rightStub.setContainingBinding(this);
    this.refreshLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4;
    }
    // Also invalidates the included binding, so a full rebind reaches its views too.
    includedDescription.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (includedDescription.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onViewModelChanged((BriefTextDescriptionBinding2) object, fieldId);
    }
    return false;
  }

  private boolean onViewModelChanged(BriefTextDescriptionBinding2 ViewModel,
      int fieldId) {
    // Only BR._all counts; any other field id returns false and leaves the flags unchanged.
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
    ViewDataBinding.executeBindingsOn(this.includedDescription);
    // Stub bindings stay null until their stubs are inflated, so each is checked before it is run.
    if (this.leftStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.leftStub.getBinding());
    }
    if (this.rightStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.rightStub.getBinding());
    }
  }

}
