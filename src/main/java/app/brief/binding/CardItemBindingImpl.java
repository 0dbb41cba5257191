/*
 * Concrete card binding that writes a StoryItem's story and headline into the second and third
 * labels and its language code into all three labels. setItem sets dirty bit 0x1, and the
 * constructor's invalidateAll sets 0x2. executeBindings snapshots and clears the bits, and either
 * one triggers the full update.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import language.LanguageBindingAdapter;
import brief.BR;
import resources.ViewIds;
import app.brief.StoryItem;
import text.TextBindingAdapter;

public class CardItemBindingImpl extends CardItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two images are found by id, in slots 4 and 5; the root and labels in slots 0 to
        // 3 are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.firstImage, 4);
        sViewsWithIds.put(ViewIds.secondImage, 5);
    }

    public CardItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[4]
            , (LanguageFontTextView) bindings[3]
            , (ImageView) bindings[5]
            , (LanguageFontTextView) bindings[2]
            , (LanguageFontTextView) bindings[1]
            );
        // Clears the binding tags mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        this.thirdLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x2 rather than OR-ing is enough, since mask 0x3 treats it the same as an
            // item change.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setItem(StoryItem item) {
        this.mItem = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.storyItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The local copy shadows the field, so the rest of the method works on the snapshot.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StoryItem item = mItem;
        String itemsStory = null;
        String itemsHeadLine = null;
        int langCode = 0;

        // With a null item the texts stay null and langCode stays 0, and these defaults are still
        // applied to the labels.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.getHeadLine()
                    itemsHeadLine = item.getHeadLine();
                    // read item.getLangCode()
                    langCode = item.getLangCode();
                    // read item.getStory()
                    itemsStory = item.getStory();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The first label only gets its language set here; this method does not bind its text.
            LanguageBindingAdapter.setLanguage(this.firstLabel, langCode);
            TextBindingAdapter.setText(this.secondLabel, itemsStory);
            LanguageBindingAdapter.setLanguage(this.secondLabel, langCode);
            TextBindingAdapter.setText(this.thirdLabel, itemsHeadLine);
            LanguageBindingAdapter.setLanguage(this.thirdLabel, langCode);
        }
    }
}
