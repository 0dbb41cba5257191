/*
 * Binds an ArticleItem handler to the Etimes article layout by passing the handler's summary down
 * to the included text-item binding. Setters and child-change callbacks set bits in a dirty mask
 * under the object's lock. executeBindings takes and clears that mask, pushes the summary only
 * when bit 0x2 or the full-invalidate bit 0x8 is set, and then runs the child's own pending
 * bindings. invalidateAll, called from the constructor, sets the full-invalidate bit so the first
 * pass binds everything.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.brief.StoryItem;
import app.brief.item.ArticleItem;
import com.sybezo.brief.widget.BriefNetworkImageView;

import brief.BR;
import brief.R;
import resources.ViewIds;
import translations.EmptyItemTranslations;

public class BriefEtimesItemBindingImpl extends BriefEtimesItemBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are six binding slots. Slot 0 (the root) holds one included layout,
    // item_brief_etimes_text_description_content, whose binding lands in slot 1. Views with ids
    // land in slots 2 to 5.
    sIncludes = new IncludedLayouts(6);
    sIncludes.setIncludes(0, new String[] {"item_brief_etimes_text_description_content"}, new int[] {1}, new int[] {R.layout.item_brief_etimes_text_description_content});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.content_layout, 2);
    sViewsWithIds.put(ViewIds.image, 3);
    sViewsWithIds.put(ViewIds.divider, 4);
    sViewsWithIds.put(ViewIds.container, 5);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout4;

  /**
   * Dirty bits: 0x1 means the nested text binding changed, 0x2 means the handler was set, and 0x8
   * means a full invalidate. The mask starts with all bits set, but the constructor's
   * invalidateAll replaces it with 0x8.
   */
  private long mDirtyFlags = -1L;

  public BriefEtimesItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private BriefEtimesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 covers the nested text binding, which onFieldChange watches as field 0.
    // The casts rely on mapBindings placing each view at the slot listed in the static tables.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[5]
        , (CardItemBinding) bindings[1]
        , (BriefNetworkImageView) bindings[3]
        , (ConstraintLayout) bindings[2]
        , (View) bindings[4]
        );
    this.rootLayout4 = (ConstraintLayout) bindings[0];
    this.rootLayout4.setTag(null);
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
    ArticleItem handler = this.briefItem;
    StoryItem handlerArticleItemSummary = null;
    // 0xa is 0x2 | 0x8. For example, after setHandler alone the mask is 0x2 and the summary is
    // pushed; after only a child change (0x1) the push is skipped.
    long dirtyFlagsOrItem = dirtyFlags & 0xaL;

    if (dirtyFlagsOrItem != 0) {

      if((dirtyFlags & 0xaL) != 0) {

        if (handler != null) {
          handlerArticleItemSummary = handler.getSummary();
        }
      }
    }
    if ((dirtyFlags & 0xaL) != 0) {

      this.textItemBinding.setItem(handlerArticleItemSummary);
    }
    executeBindingsOn(textItemBinding);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
    }
    textItemBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (textItemBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTextDescription((CardItemBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTextDescription(CardItemBinding TextDescription, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }


  @Override
  public void setItem(@Nullable EmptyItemTranslations Item) {
    this.item = Item;
  }
  @Override
  public void setHandler(@Nullable ArticleItem Handler) {
    // Setting the bit before requestRebind ensures the scheduled pass sees the new handler;
    // notifyPropertyChanged lets observers of this binding react to BR.handler.
    this.briefItem = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == BR.item) {
      setItem((EmptyItemTranslations) variable);
      return true;
    }
    if (variableId == BR.handler) {
      setHandler((ArticleItem) variable);
      return true;
    }
    return false;
  }

}
