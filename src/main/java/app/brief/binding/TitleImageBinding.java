/*
 * Binds a single title string onto a label next to an icon. setTitle stores the string in text,
 * sets dirty bit 0x1, notifies BR.text and requests a rebind. invalidateAll sets bit 0x2 instead.
 * executeBindings snapshots and clears the flags under the lock and sets the label text when
 * either bit is set.
 */
package app.brief.binding;

import resources.ViewIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import brief.BR;
import app.R;
import text.TextBindingAdapter;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public class TitleImageBinding extends AbstractTitleImageBinding {

  private static final ViewDataBinding.IncludedLayouts nullBindings = null;
  private static final SparseIntArray titleImageViewIds;

  static {
    titleImageViewIds = new SparseIntArray();
    // Only the icon is found by id, in slot 2; the root and the label take slots 0 and 1.
    titleImageViewIds.put(ViewIds.title_icon, 2);
  }

  @NonNull
  private final ConstraintLayout root;
  /**
   * -1 sets every bit, so the first executeBindings always sets the label, even when the title is
   * still null.
   */
  private long dirtyFlags = -1;

  public TitleImageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
        nullBindings, titleImageViewIds));
  }

  private TitleImageBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (LanguageFontTextView) bindings[1]);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.label.setTag(null);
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
  public void setTitle(String title) {
    this.text = title;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    // The notified property is BR.text, which matches the field name rather than the setter name.
    notifyPropertyChanged(BR.text);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock means a setTitle call made during binding leaves its
      // bit set for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String text = this.text;

    if ((dirtyFlags & 0x3L) != 0) {
      TextBindingAdapter.setText(this.label, text);
    }
  }
}
