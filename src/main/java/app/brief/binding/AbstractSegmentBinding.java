/*
 * Base binding for the etimes_brief_screen_tabs layout. The layout has a title, subtitle, image,
 * badge, divider, separator, a progress bar, a segment view, a constraint Group and a lazily
 * inflated error stub. Subclasses bind a BriefTabsPresenter through setViewData, and getViewData
 * returns whatever they stored in viewData. Instances come from the static inflate methods, which
 * resolve the layout and cast the result to this type.
 */
package app.brief.binding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.R;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import com.sybezo.segment.manager.SegmentViewLayout;

import brief.tabs.BriefTabsPresenter;

public abstract class AbstractSegmentBinding extends ViewDataBinding {

  @NonNull
  public final View divider;
  @NonNull
  public final LanguageFontTextView title;
  @NonNull
  public final ImageView image;
  @NonNull
  public final View separator;
  /**
   * A ConstraintLayout Group applies visibility changes to all the views it references at once;
   * which views those are is set in the layout.
   */
  @NonNull
  public final Group group;
  @NonNull
  public final ImageView badge;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final SegmentViewLayout segmentView;
  /**
   * The proxy holds the stub until it is inflated; until then getBinding returns null.
   */
  @NonNull
  public final ViewStubProxy errorStub;
  @NonNull
  public final LanguageFontTextView subtitle;
  protected BriefTabsPresenter viewData;

  protected AbstractSegmentBinding(Object g, View root, int localFieldCount,
      View divider, LanguageFontTextView title, ImageView image,
      View separator, Group group, ImageView badge, ProgressBar progress,
      SegmentViewLayout segmentView, ViewStubProxy errorStub,
      LanguageFontTextView subtitle) {
    super(g, root, localFieldCount);
    this.divider = divider;
    this.title = title;
    this.image = image;
    this.separator = separator;
    this.group = group;
    this.badge = badge;
    this.progress = progress;
    this.segmentView = segmentView;
    this.errorStub = errorStub;
    this.subtitle = subtitle;
  }

  @NonNull
  public static AbstractSegmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static AbstractSegmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object g) {
    return (AbstractSegmentBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.etimes_brief_screen_tabs, root, attachToRoot, g);
  }

  public abstract void setViewData(BriefTabsPresenter viewData);

  public BriefTabsPresenter getViewData() {
    return viewData;
  }

}
