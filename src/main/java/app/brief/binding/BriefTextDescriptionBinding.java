/*
 * Declares the typed views of the item_brief_prime_blocker layout: five font-aware text views and
 * an icon, plus the NoCreditCardTranslations item variable. A subclass supplies the views to the
 * constructor and implements setItem, and getItem returns whatever was last stored there. The
 * inflate methods inflate the layout through the data binding runtime and cast the result to this
 * type; the three-argument form uses the default binding component.
 */
package app.brief.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import brief.R;
import translations.NoCreditCardTranslations;

public abstract class BriefTextDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final LanguageFontTextView titleView;

  @NonNull
  public final LanguageFontTextView subtitleView;

  @NonNull
  public final LanguageFontTextView bodyView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LanguageFontTextView captionView;

  @NonNull
  public final LanguageFontTextView footerView;

  protected NoCreditCardTranslations item;

  protected BriefTextDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LanguageFontTextView titleView, LanguageFontTextView subtitleView,
      LanguageFontTextView bodyView, AppCompatImageView iconView,
      LanguageFontTextView captionView, LanguageFontTextView footerView) {
    // No nested binding is passed in, so the constructor only stores the views and registers
    // nothing as contained.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.bodyView = bodyView;
    this.iconView = iconView;
    this.captionView = captionView;
    this.footerView = footerView;
  }

  public abstract void setItem(@Nullable NoCreditCardTranslations item);

  /**
   * Returns null until setItem stores a value.
   */
  public NoCreditCardTranslations getItem() {
    return item;
  }

  @NonNull
  public static BriefTextDescriptionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BriefTextDescriptionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The result is cast, so the runtime must map item_brief_prime_blocker to a subclass of this
    // type.
    return (BriefTextDescriptionBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.item_brief_prime_blocker, root, attachToRoot, component);
  }
}
