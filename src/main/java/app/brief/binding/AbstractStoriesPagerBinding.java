/*
 * Base binding for the screen_brief_section_etimes layout. The layout has a SwipeRefreshLayout, a
 * container, a ViewPager2, a progress bar, error and empty stubs, and an included auto-refresh bar
 * with its own binding. Subclasses hand the views to the protected constructor. Callers get an
 * instance from the static inflate methods.
 */
package app.brief.binding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.R;

public abstract class AbstractStoriesPagerBinding extends ViewDataBinding {

  @NonNull
  public final AbstractRefreshBarBinding autoRefresh;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final ViewPager2 pager;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final ViewStubProxy errorStub;
  @NonNull
  public final ViewStubProxy emptyStub;
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  protected AbstractStoriesPagerBinding(Object g, View root, int localFieldCount,
      AbstractRefreshBarBinding autoRefresh, ConstraintLayout container,
      ViewPager2 pager, ProgressBar progressBar, ViewStubProxy errorStub,
      ViewStubProxy emptyStub, SwipeRefreshLayout refreshLayout) {
    super(g, root, localFieldCount);
    this.autoRefresh = autoRefresh;
    // Makes this binding the container of the auto-refresh bar binding, so the bar's rebind
    // requests are routed through this one.
    setContainedBinding(autoRefresh);
    this.container = container;
    this.pager = pager;
    this.progressBar = progressBar;
    this.errorStub = errorStub;
    this.emptyStub = emptyStub;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static AbstractStoriesPagerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static AbstractStoriesPagerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object g) {
    // The cast succeeds only if the registry maps this layout to a subclass of this type;
    // otherwise a ClassCastException is thrown.
    return (AbstractStoriesPagerBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.screen_brief_section_etimes, root, attachToRoot, g);
  }
}
