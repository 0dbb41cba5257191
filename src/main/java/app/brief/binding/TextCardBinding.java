/*
 * Fills a card's three text views from the TopNewsTranslations in data. invalidateAll sets bit
 * 0x2. executeBindings copies and clears the flags under the lock and acts when either bit of mask
 * 0x3 is set. It then reads three strings from data and sets them on the title, subtitle and
 * caption.
 */
package app.brief.binding;

import resources.ViewIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import text.TextBindingAdapter;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import translations.TopNewsTranslations;

public class TextCardBinding extends AbstractTextCardBinding {

  private static final ViewDataBinding.IncludedLayouts nullBindings = null;
  private static final SparseIntArray textCardViewIds;

  static {
    textCardViewIds = new SparseIntArray();
    textCardViewIds.put(ViewIds.card_icon, 4);
    // The icon and the LinearLayout container take slots 4 and 5 by id; the root and the three
    // text views use slots 0 to 3.
    textCardViewIds.put(ViewIds.card_container, 5);
  }

  @NonNull
  private final ConstraintLayout textCardRoot;
  private long dirtyFlags = -1;

  public TextCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
        nullBindings, textCardViewIds));
  }

  private TextCardBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The text views run in reverse slot order: slot 3 is the title, slot 2 the subtitle and slot
    // 1 the caption.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[5]
        , (AppCompatImageView) bindings[4]
        , (LanguageFontTextView) bindings[3]
        , (LanguageFontTextView) bindings[2]
        , (LanguageFontTextView) bindings[1]);
    this.textCardRoot = (ConstraintLayout) bindings[0];
    this.textCardRoot.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    this.captionView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // These stay null when data is null, and null is what then reaches the text adapter.
    java.lang.String dataTextGoToTopNews = null;
    java.lang.String dataTextGreat = null;
    TopNewsTranslations data = this.data;
    java.lang.String dataTextReadAllStories = null;

    if ((dirtyFlags & 0x3L) != 0) {

      if (data != null) {
        // read data.textGoToTopNews
        dataTextGoToTopNews = data.getTextGoToTopNews();
        // read data.textGreat
        dataTextGreat = data.getTextGreat();
        // read data.textReadAllStories
        dataTextReadAllStories = data.getTextReadAllStories();
      }
    }
    // Same 0x3 mask: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so all three
    // texts are set. Title gets textGoToTopNews, subtitle textReadAllStories and caption
    // textGreat.
    if ((dirtyFlags & 0x3L) != 0) {
      TextBindingAdapter.setText(this.titleView, dataTextGoToTopNews);
      TextBindingAdapter.setText(this.subtitleView, dataTextReadAllStories);
      TextBindingAdapter.setText(this.captionView, dataTextGreat);
    }
  }
}
