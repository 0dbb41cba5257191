/*
 * Declares the typed view references and bindable variables for the item_etimes_brief_article
 * layout, which a concrete subclass fills in and binds. The static inflate methods inflate that
 * layout through the data binding runtime and cast the result to this type. The three-argument
 * form passes the default binding component to the four-argument one. The constructor stores the
 * views handed over by the subclass and registers the nested text-item binding as contained, so
 * that binding's rebinds are driven by this one.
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

import app.brief.item.ArticleItem;
import com.sybezo.brief.widget.BriefNetworkImageView;

import brief.R;
import translations.EmptyItemTranslations;

public abstract class BriefEtimesItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CardItemBinding textItemBinding;

  @NonNull
  public final BriefNetworkImageView imageView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  protected EmptyItemTranslations item;

  protected ArticleItem briefItem;

  protected BriefEtimesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, CardItemBinding textItemBinding, BriefNetworkImageView imageView,
      ConstraintLayout contentLayout, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textItemBinding = textItemBinding;
    // Registering the child as contained makes the nested binding route its rebind requests
    // through this binding instead of scheduling its own.
    setContainedBinding(textItemBinding);
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
  }

  public abstract void setItem(@Nullable EmptyItemTranslations item);

  public abstract void setHandler(@Nullable ArticleItem briefItem);

  @NonNull
  public static BriefEtimesItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BriefEtimesItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (BriefEtimesItemBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.item_etimes_brief_article, root, attachToRoot, component);
  }
}
