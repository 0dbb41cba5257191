/*
 * Declares the typed views and the item variable for the item_etimes_brief_photo_story layout. A
 * subclass supplies the views through the constructor and implements setHandler, which takes a
 * PhotostoryItem. The inflate methods inflate that layout through the data binding runtime and
 * cast the result to this type; the shorter one fills in the default binding component.
 */
package app.brief.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.brief.item.PhotostoryItem;
import com.sybezo.brief.widget.BriefNetworkImageView;

import brief.R;

public abstract class BriefImageItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CardItemBinding textItemBinding;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final BriefNetworkImageView brief_image;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  protected PhotostoryItem item;

  protected BriefImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, CardItemBinding textItemBinding, ImageView imageView,
      BriefNetworkImageView brief_image, ConstraintLayout contentLayout, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textItemBinding = textItemBinding;
    // Makes the nested text-item binding contained, so its rebind requests go through this binding
    // rather than being scheduled on their own.
    setContainedBinding(textItemBinding);
    this.imageView = imageView;
    this.brief_image = brief_image;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
  }

  public abstract void setHandler(@Nullable PhotostoryItem item);

  @NonNull
  public static BriefImageItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BriefImageItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast succeeds only if the runtime maps item_etimes_brief_photo_story to a subclass of
    // this type.
    return (BriefImageItemBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.item_etimes_brief_photo_story, root, attachToRoot, component);
  }
}
