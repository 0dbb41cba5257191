/*
 * Declares the typed views and two bindable variables for the item_brief_text_article layout:
 * translations as item and a TextArticleItem as the handler. The layout contains two nested
 * bindings, a text description and a title-image one. Both are registered as contained in the
 * constructor, so their rebinds run through this binding. The inflate methods inflate the layout
 * via the data binding runtime and cast the result; the shorter form uses the default binding
 * component.
 */
package app.brief.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.brief.item.TextArticleItem;
import com.sybezo.brief.widget.BriefNetworkImageView;

import brief.R;
import translations.TextArticleItemTranslations;

public abstract class BriefItemBinding2 extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final BriefTextDescriptionContentBinding textItemBinding;

  @NonNull
  public final AbstractTitleImageBinding slideShowBinding;

  @NonNull
  public final BriefNetworkImageView imageView;

  protected TextArticleItemTranslations item;

  protected TextArticleItem briefItem;

  protected BriefItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, ConstraintLayout contentLayout,
      BriefTextDescriptionContentBinding textItemBinding, AbstractTitleImageBinding slideShowBinding,
      BriefNetworkImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.textItemBinding = textItemBinding;
    setContainedBinding(textItemBinding);
    this.slideShowBinding = slideShowBinding;
    setContainedBinding(slideShowBinding);
    this.imageView = imageView;
  }

  public abstract void setItem(@Nullable TextArticleItemTranslations item);

  /**
   * Returns the last translations object stored by the subclass's setItem, or null until one is
   * set.
   */
  public TextArticleItemTranslations getItem() {
    return item;
  }

  public abstract void setHandler(@Nullable TextArticleItem briefItem);

  @NonNull
  public static BriefItemBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BriefItemBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on the runtime mapping item_brief_text_article to a subclass of this type.
    return (BriefItemBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.item_brief_text_article, root,
        attachToRoot, component);
  }
}
