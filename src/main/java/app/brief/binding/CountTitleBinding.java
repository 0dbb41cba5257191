/*
 * Binds a title string and a nullable count onto two text views. Each setter stores its value,
 * sets its own dirty bit (title 0x1, count 0x2), notifies observers and requests a rebind.
 * invalidateAll sets 0x4, which stands for everything. executeBindings snapshots and clears the
 * flags under the lock, then updates only the views whose inputs are marked dirty.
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
import viewadapter.ViewPropertyAdapter;

public class CountTitleBinding extends AbstractCountTitleBinding {

  private static final ViewDataBinding.IncludedLayouts nullBindings = null;
  private static final SparseIntArray countTitleViewIds;

  static {
    countTitleViewIds = new SparseIntArray();
    // Only the icon is looked up by id, in slot 3; the root and the two text views take slots 0 to
    // 2.
    countTitleViewIds.put(ViewIds.count_icon, 3);
  }

  @NonNull
  private final ConstraintLayout root;
  /**
   * -1 sets every bit, so every mask check in the first executeBindings passes.
   */
  private long dirtyFlags = -1;

  public CountTitleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
        nullBindings, countTitleViewIds));
  }

  private CountTitleBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (LanguageFontTextView) bindings[2]
        , (LanguageFontTextView) bindings[1]);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4;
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
  public void setCount(Integer count) {
    this.count = count;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.count);
    super.requestRebind();
  }

  @Override
  public void setTitle(String title) {
    this.title = title;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.title);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags inside the lock, so a setter called during binding sets fresh
    // bits that cause another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String title = this.title;
    java.lang.Integer count = this.count;
    int countValue = 0;

    // 0x6 matches the count bit or the all bit. For example, after setCount alone the flags are
    // 0x2: 0x2 & 0x6 is nonzero, but 0x2 & 0x5 is zero, so the title text is left untouched.
    if ((dirtyFlags & 0x6L) != 0) {
      // a null count is treated as 0
      countValue = ViewDataBinding.safeUnbox(count);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextBindingAdapter.setText(this.primaryText, title);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      ViewPropertyAdapter.setVisibility(this.primaryText, countValue);
      ViewPropertyAdapter.setVisibility(this.secondaryText, countValue);
    }
  }
}
