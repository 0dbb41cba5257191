/*
 * Writes a StoryItem's text and language code into the two text views of the nested description
 * layout. setDescription sets dirty bit 0x1 under the lock, notifies observers and requests a
 * rebind; when this binding is contained, the parent drives that rebind. invalidateAll sets 0x2.
 * executeBindings takes and clears the bits and, when either is present, reads three values from
 * the description and applies them through the text and language binding adapters.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import app.brief.StoryItem;
import language.LanguageBindingAdapter;
import brief.BR;
import resources.ViewIds;
import text.TextBindingAdapter;

public class BriefTextDescriptionContentBindingImpl extends BriefTextDescriptionContentBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Only the icon has an id (slot 3). The root is slot 0 and the two text views, found by tag,
    // are slots 1 and 2, giving four slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.description_icon, 3);
  }

  private long mDirtyFlags = -1L;

  public BriefTextDescriptionContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private BriefTextDescriptionContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[3]
        , (LanguageFontTextView) bindings[2]
        , (LanguageFontTextView) bindings[1]
        );
    this.rootLayout.setTag(null);
    this.headlineView.setTag(null);
    this.summaryView.setTag(null);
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
    // These defaults apply when the description is null: no text and language code 0, which the
    // adapters still receive.
    int descriptionGetLangCode = 0;
    StoryItem description = this.description;
    String descriptionHeadLine = null;
    String descriptionStory = null;

    if ((dirtyFlags & 0x3L) != 0) {
      if (description != null) {
        // read description.headLine
        descriptionHeadLine = description.getHeadLine();
        // read description.langCode
        descriptionGetLangCode = description.getLangCode();
        // read description.story
        descriptionStory = description.getStory();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextBindingAdapter.setText(this.headlineView, descriptionStory);
      // Both text views receive the same language code read from the description.
      LanguageBindingAdapter.setLanguage(this.headlineView, descriptionGetLangCode);
      TextBindingAdapter.setText(this.summaryView, descriptionHeadLine);
      LanguageBindingAdapter.setLanguage(this.summaryView, descriptionGetLangCode);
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
    // No observed fields exist (count 0), so changes inside StoryItem do not trigger a rebind;
    // only setDescription or invalidateAll do.
    return false;
  }


  @Override
  public void setDescription(@Nullable StoryItem Description) {
    this.description = Description;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.description);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == BR.description) {
      setDescription((StoryItem) variable);
      return true;
    }
    return false;
  }

}
