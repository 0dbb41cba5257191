/*
 * Binds a TextArticleItem handler and TextArticleItemTranslations to the text article layout. The
 * handler's article summary goes into the nested text-description binding, and the translations'
 * quick-update string becomes the title of the nested slide-show binding. Each setter sets its own
 * dirty bit under the lock, notifies observers and requests a rebind. executeBindings takes and
 * clears the bits, updates each child only when its source bit or the full-invalidate bit is set,
 * and then lets both children run their own pending bindings.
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
import app.brief.item.TextArticleItem;
import com.sybezo.brief.widget.BriefNetworkImageView;

import brief.BR;
import brief.R;
import resources.ViewIds;
import translations.TextArticleItemTranslations;

public class BriefItemBindingImpl2 extends BriefItemBinding2 {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 (the root) includes the text description layout at slot 3. Slot 1, the content
    // layout, includes slide_show_icon at slot 2. Slots 4 and 5 are views matched by id.
    sIncludes = new IncludedLayouts(6);
    sIncludes.setIncludes(0, new String[] {"item_brief_text_description_content"}, new int[] {3}, new int[] {R.layout.item_brief_text_description_content});
    sIncludes.setIncludes(1, new String[] {"slide_show_icon"}, new int[] {2}, new int[] {R.layout.slide_show_icon});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.image, 4);
    sViewsWithIds.put(ViewIds.container, 5);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout2;

  /**
   * Bits: 0x1 means the description child changed, 0x2 the slide-show child changed, 0x4 the
   * handler was set, 0x8 the item was set, and 0x10 a full invalidate.
   */
  private long mDirtyFlags = -1L;

  public BriefItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private BriefItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2 matches the two nested bindings, which onFieldChange observes as fields
    // 0 and 1.
    super(bindingComponent, root, 2
        , (LinearLayout) bindings[5]
        , (ConstraintLayout) bindings[1]
        , (BriefTextDescriptionContentBinding) bindings[3]
        , (AbstractTitleImageBinding) bindings[2]
        , (BriefNetworkImageView) bindings[4]
        );
    this.contentLayout.setTag(null);
    this.rootLayout2 = (ConstraintLayout) bindings[0];
    this.rootLayout2.setTag(null);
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
    TextArticleItem handler = this.briefItem;
    TextArticleItemTranslations item = this.item;
    ArticleItem handlerArticleItem = null;
    StoryItem handlerArticleItemSummary = null;
    // 0x14 is handler | full invalidate, and 0x18 is item | full invalidate. For example, after
    // only setItem the mask is 0x8: 0x8 & 0x14 is 0, so the description is left as is, while 0x8 &
    // 0x18 is 0x8, so the title is updated.
    long dirtyFlagsOrItem = dirtyFlags & 0x14L;
    String itemQuickUpdate = null;
    long dirtyFlagsOrItem1 = dirtyFlags & 0x18L;

    if (dirtyFlagsOrItem != 0) {

      if((dirtyFlags & 0x14L) != 0) {

        // A null handler, or a handler whose article is null, leaves the summary null, and that
        // null is still pushed to the child.
        if (handler != null) {
          handlerArticleItem = handler.getArticleItem();
        }

      }
      if((dirtyFlags & 0x14) != 0) {

        if (handlerArticleItem != null) {
          handlerArticleItemSummary = handlerArticleItem.getSummary();
        }
      }
    }
    if (dirtyFlagsOrItem1 != 0) {

      if((dirtyFlags & 0x18L) != 0) {

        if (item != null) {
          itemQuickUpdate = item.getQuickUpdate();
        }
      }
    }
    if ((dirtyFlags & 0x14) != 0) {

      this.textItemBinding.setDescription(handlerArticleItemSummary);
    }
    if ((dirtyFlags & 0x18L) != 0) {

      this.slideShowBinding.setTitle(itemQuickUpdate);
    }
    // These calls run after the new values are set, so the children bind them in this same pass.
    executeBindingsOn(slideShowBinding);
    executeBindingsOn(textItemBinding);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
    }
    // The children are invalidated too, so a full rebind redraws their views as well as this
    // binding's own.
    slideShowBinding.invalidateAll();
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
    if (slideShowBinding.hasPendingBindings()) {
      return true;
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
        return onChangeTextDescription((BriefTextDescriptionContentBinding) object, fieldId);
      case 1 :
        return onChangeSlideShow((AbstractTitleImageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTextDescription(BriefTextDescriptionContentBinding TextDescription, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSlideShow(AbstractTitleImageBinding SlideShow, int fieldId) {
    // Only a whole-binding change (BR._all) on a child marks this binding dirty; any other field
    // id returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }


  @Override
  public void setItem(@Nullable TextArticleItemTranslations Item) {
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }
  @Override
  public void setHandler(@Nullable TextArticleItem Handler) {
    this.briefItem = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == BR.item) {
      setItem((TextArticleItemTranslations) variable);
      return true;
    }
    if (variableId == BR.handler) {
      setHandler((TextArticleItem) variable);
      return true;
    }
    return false;
  }

}
