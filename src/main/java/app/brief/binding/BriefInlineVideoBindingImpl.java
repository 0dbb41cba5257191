/*
 * Pushes the summary of a VideoItem's article into the nested text-description binding of the
 * inline video layout. Dirty bits are set under the object's lock and consumed in executeBindings.
 * That method walks from VideoItem to ArticleItem to StoryItem, stopping with null at any missing
 * link, and sets the description only when bit 0x2 or 0x8 is present. The nested binding's own
 * pending work runs at the end of each pass.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.brief.StoryItem;
import app.brief.item.ArticleItem;
import app.brief.item.VideoItem;
import com.sybezo.brief.widget.BriefInlineVideoContainerView;
import com.sybezo.brief.widget.BriefNetworkImageView;

import brief.BR;
import brief.R;
import resources.ViewIds;

public class BriefInlineVideoBindingImpl extends BriefInlineVideoBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 holds the included item_brief_text_description_content, whose binding is stored in
    // slot 1; slots 2 to 5 hold the id-matched views.
    sIncludes = new IncludedLayouts(6);
    sIncludes.setIncludes(0, new String[] {"item_brief_text_description_content"}, new int[] {1}, new int[] {R.layout.item_brief_text_description_content});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.video_container, 2);
    sViewsWithIds.put(ViewIds.image, 3);
    sViewsWithIds.put(ViewIds.video_view, 4);
    sViewsWithIds.put(ViewIds.container, 5);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout3;

  /**
   * Bit 0x1 is set when the nested description binding reports a change, and 0x8 is set by
   * invalidateAll. executeBindings tests 0xa, that is bits 0x2 and 0x8. The constructor's
   * invalidateAll resets the initial all-ones value to 0x8.
   */
  private long mDirtyFlags = -1L;

  public BriefInlineVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private BriefInlineVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[5]
        , (BriefTextDescriptionContentBinding) bindings[1]
        , (BriefNetworkImageView) bindings[3]
        , (FrameLayout) bindings[2]
        , (BriefInlineVideoContainerView) bindings[4]
        );
    this.rootLayout3 = (ConstraintLayout) bindings[0];
    this.rootLayout3.setTag(null);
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
    VideoItem handler = this.briefItem;
    ArticleItem handlerArticleItem = null;
    StoryItem handlerArticleItemSummary = null;
    // With only 0x8 set, as after construction, 0x8 & 0xa is 0x8. The chain is then read and the
    // description is set, possibly to null.
    long dirtyFlagsOrItem = dirtyFlags & 0xaL;

    if (dirtyFlagsOrItem != 0) {

      if((dirtyFlags & 0xaL) != 0) {

        if (handler != null) {
          handlerArticleItem = handler.getArticleItem();
        }

      }
      if((dirtyFlags & 0xaL) != 0) {

        if (handlerArticleItem != null) {
          handlerArticleItemSummary = handlerArticleItem.getSummary();
        }
      }
    }
    if ((dirtyFlags & 0xaL) != 0) {

      this.textItemBinding.setDescription(handlerArticleItemSummary);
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
        return onChangeTextDescription((BriefTextDescriptionContentBinding) object, fieldId);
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so this class accepts no variable set through the generic
    // binding-runtime path.
    return false;
  }

}
