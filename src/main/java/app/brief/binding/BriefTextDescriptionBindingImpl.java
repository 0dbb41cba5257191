/*
 * Binds NoCreditCardTranslations to the prime-blocker layout by writing the
 * no-credit-card-required text into the caption view; the other views are only referenced. setItem
 * sets dirty bit 0x1 under the lock and requests a rebind, and invalidateAll sets 0x2.
 * executeBindings takes and clears those bits, reads the text only when one of them is present,
 * and passes it, possibly null, to the text binding adapter.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import brief.BR;
import resources.ViewIds;
import text.TextBindingAdapter;
import translations.NoCreditCardTranslations;

public class BriefTextDescriptionBindingImpl extends BriefTextDescriptionBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Id-matched views take slots 2 to 6. The caption sits in slot 1 without an id and slot 0 is
    // the root, for seven slots in total.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.icon, 2);
    sViewsWithIds.put(ViewIds.body, 3);
    sViewsWithIds.put(ViewIds.subtitle, 4);
    sViewsWithIds.put(ViewIds.title, 5);
    sViewsWithIds.put(ViewIds.footer, 6);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public BriefTextDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private BriefTextDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Field count 0 means there are no nested bindings or observed fields, which is why
    // onFieldChange returns false.
    super(bindingComponent, root, 0
        , (LanguageFontTextView) bindings[5]
        , (LanguageFontTextView) bindings[4]
        , (LanguageFontTextView) bindings[3]
        , (AppCompatImageView) bindings[2]
        , (LanguageFontTextView) bindings[1]
        , (LanguageFontTextView) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // These calls clear the tags the root and caption carry from the layout, since those views
    // were found by tag rather than by id.
    this.captionView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NoCreditCardTranslations item = this.item;
    String itemNoCreditCardRequiredText = null;
    // 0x3 covers a new item (0x1) and a full invalidate (0x2). With a null item, the caption
    // receives null.
    long dirtyFlagsOrItem = dirtyFlags & 0x3L;

    if (dirtyFlagsOrItem != 0) {

      if((dirtyFlags & 0x3L) != 0) {

        if (item != null) {
          itemNoCreditCardRequiredText = item.getNoCreditCardRequiredText();
        }
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextBindingAdapter.setText(this.captionView, itemNoCreditCardRequiredText);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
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
  public void setItem(@Nullable NoCreditCardTranslations Item) {
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == BR.item) {
      setItem((NoCreditCardTranslations) variable);
      return true;
    }
    return false;
  }

}
