/*
 * Base binding for the screen_brief_tabs layout. It exposes the layout's tab strip, divider,
 * pager, progress bar and a lazily inflated error stub as final fields. Subclasses pass the views
 * in through the protected constructor. Callers get an instance from the static inflate methods,
 * which resolve the layout and cast the result to this type.
 */
package app.brief.binding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import app.R;
import com.sybezo.brief.view.custom.BriefsTabLayout;

public abstract class AbstractBriefsPagerBinding extends ViewDataBinding {

  @NonNull
  public final ViewPager pager;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final ViewStubProxy errorStub;
  @NonNull
  public final View divider;
  @NonNull
  public final BriefsTabLayout tabLayout;

  protected AbstractBriefsPagerBinding(Object g, View root, int localFieldCount,
      ViewPager pager, ProgressBar progressBar,
      ViewStubProxy errorStub, View divider, BriefsTabLayout tabLayout) {
    super(g, root, localFieldCount);
    this.pager = pager;
    this.progressBar = progressBar;
    this.errorStub = errorStub;
    this.divider = divider;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static AbstractBriefsPagerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static AbstractBriefsPagerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object g) {
    // The cast succeeds only if the data binding registry maps this layout to a subclass of this
    // type; otherwise a ClassCastException is thrown.
    return (AbstractBriefsPagerBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.screen_brief_tabs, root, attachToRoot, g);
  }
}
