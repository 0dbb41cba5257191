/*
 * Declares the typed views and the VideoItem field for the item_brief_video layout. Besides a
 * nested text-description binding, the layout has an image, a frame container and a video
 * container view. A subclass passes the inflated views into the constructor. The inflate methods
 * obtain that subclass by inflating the layout through the data binding runtime; the shorter form
 * uses the default binding component.
 */
package app.brief.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.brief.item.VideoItem;
import com.sybezo.brief.widget.BriefInlineVideoContainerView;
import com.sybezo.brief.widget.BriefNetworkImageView;

import brief.R;

public abstract class BriefInlineVideoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final BriefTextDescriptionContentBinding textItemBinding;

  @NonNull
  public final BriefNetworkImageView imageView;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final BriefInlineVideoContainerView videoView;

  /**
   * The subclass's executeBindings reads this as the source of the article summary shown in the
   * nested description.
   */
  protected VideoItem briefItem;

  protected BriefInlineVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, BriefTextDescriptionContentBinding textItemBinding,
      BriefNetworkImageView imageView, FrameLayout videoContainer,
      BriefInlineVideoContainerView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textItemBinding = textItemBinding;
    // Marks the nested description binding as contained so its rebinds are scheduled through this
    // binding.
    setContainedBinding(textItemBinding);
    this.imageView = imageView;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
  }

  @NonNull
  public static BriefInlineVideoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BriefInlineVideoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (BriefInlineVideoBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.item_brief_video, root, attachToRoot, component);
  }
}
