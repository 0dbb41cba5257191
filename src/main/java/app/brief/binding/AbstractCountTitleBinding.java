/*
 * Base binding for a row with an icon and two text views, holding a nullable count and a title for
 * subclasses to render. The getters return whatever the subclasses' setters stored in these
 * protected fields.
 */
package app.brief.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public abstract class AbstractCountTitleBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;
  @NonNull
  public final LanguageFontTextView primaryText;
  @NonNull
  public final LanguageFontTextView secondaryText;
  /**
   * Boxed so that null can be stored; each subclass decides how a null count is shown.
   */
  protected Integer count;
  protected String title;

  protected AbstractCountTitleBinding(Object g, View root, int localFieldCount,
      ImageView icon, LanguageFontTextView primaryText,
      LanguageFontTextView secondaryText) {
    super(g, root, localFieldCount);
    this.icon = icon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  public abstract void setCount(Integer count);

  public Integer getCount() {
    return count;
  }

  public abstract void setTitle(String title);

  public String getTitle() {
    return title;
  }

}
