/*
 * Concrete slide binding that shows the headline of a PhotoItem's article item in the label and
 * applies that article's language code. setItem sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings snapshots and clears them, and either bit triggers the update.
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

import app.brief.item.ArticleItem;
import app.brief.item.PhotoItem;
import language.LanguageBindingAdapter;
import brief.BR;
import resources.ViewIds;
import text.TextBindingAdapter;

public class SlideItemBindingImpl extends SlideItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image is found by id, in slot 2; the root and label in slots 0 and 1 are found
        // by tag.
        sViewsWithIds.put(ViewIds.firstImage, 2);
    }

    public SlideItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SlideItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[2]
            , (LanguageFontTextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.firstLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Matches BR.photoItem, the same id passed to notifyPropertyChanged in setItem; other ids
        // return false.
        if (BR.photoItem == variableId) {
            setItem((PhotoItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(PhotoItem item) {
        this.mItem = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.photoItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setItem during binding schedules another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int langCode = 0;
        PhotoItem item = mItem;
        String articleItemHeadLine = null;

        if ((dirtyFlags & 0x3L) != 0) {
                ArticleItem articleItem = null;
                // Two null checks: a null item or an item without an article item both leave the
                // headline null and langCode 0.
                if (item != null) {
                    // read item.getArticleItem()
                    articleItem = item.getArticleItem();
                }

                if (articleItem != null) {
                    // read item.getArticleItem().getHeadLine()
                    articleItemHeadLine = articleItem.getHeadLine();
                    // read item.getArticleItem().getLangCode()
                    langCode = articleItem.getLangCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: an article item with headline "A" and language code 3 sets the label text
            // to "A" and then its language to 3; with nothing bound, null text and code 0 are
            // applied.
            TextBindingAdapter.setText(this.firstLabel, articleItemHeadLine);
            LanguageBindingAdapter.setLanguage(this.firstLabel, langCode);
        }
    }
}
