/*
 * Declares the typed views of the nested text-description layout: a root container, an image and
 * two font-aware text views, plus the StoryItem description variable. A subclass implements
 * setDescription, and the parent bindings in this package call it with an article summary when
 * their handler bit or full-invalidate bit is set.
 */
package app.brief.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import app.brief.StoryItem;

public abstract class BriefTextDescriptionContentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LanguageFontTextView headlineView;

  @NonNull
  public final LanguageFontTextView summaryView;

  protected StoryItem description;

  protected BriefTextDescriptionContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, ImageView imageView,
      LanguageFontTextView headlineView, LanguageFontTextView summaryView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.headlineView = headlineView;
    this.summaryView = summaryView;
  }

  /**
   * The parent bindings may call this with null when there is no handler, article or summary.
   */
  public abstract void setDescription(@Nullable StoryItem description);
}
