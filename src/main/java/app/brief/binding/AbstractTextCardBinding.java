/*
 * Base binding for the briefs_content_consumed layout: an icon and three text views inside a
 * LinearLayout, filled from a TopNewsTranslations kept in the protected data field. Subclasses
 * pass the views to the protected constructor and read data when binding. Instances come from the
 * static inflate methods.
 */
package app.brief.binding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import translations.TopNewsTranslations;

public abstract class AbstractTextCardBinding extends ViewDataBinding {

  /**
   * Holds the LinearLayout given as root1, which is a different view from the root View passed to
   * the superclass.
   */
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final AppCompatImageView icon;
  @NonNull
  public final LanguageFontTextView titleView;
  @NonNull
  public final LanguageFontTextView subtitleView;
  @NonNull
  public final LanguageFontTextView captionView;
  protected TopNewsTranslations data;

  protected AbstractTextCardBinding(Object g, View root, int localFieldCount,
      LinearLayout root1, AppCompatImageView icon,
      LanguageFontTextView titleView, LanguageFontTextView subtitleView,
      LanguageFontTextView captionView) {
    super(g, root, localFieldCount);
    this.root = root1;
    this.icon = icon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.captionView = captionView;
  }

  @NonNull
  public static AbstractTextCardBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static AbstractTextCardBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object g) {
    // The cast succeeds only if the registry maps this layout to a subclass of this type.
    return (AbstractTextCardBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.briefs_content_consumed, root, attachToRoot, g);
  }
}
