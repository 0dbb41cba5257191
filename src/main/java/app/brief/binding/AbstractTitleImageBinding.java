/*
 * Base binding for an icon and a label, leaving setTitle to subclasses, which keep the title in
 * the protected text field.
 */
package app.brief.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public abstract class AbstractTitleImageBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;
  @NonNull
  public final LanguageFontTextView label;
  /**
   * Filled by subclasses from setTitle and read back when they bind the label.
   */
  protected String text;

  protected AbstractTitleImageBinding(Object g, View root, int localFieldCount,
      ImageView icon, LanguageFontTextView label) {
    super(g, root, localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public abstract void setTitle(String title);

}
