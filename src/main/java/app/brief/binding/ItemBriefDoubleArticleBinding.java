package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.brief.StoryItem;
import app.brief.item.DoubleArticleItem;
import brief.BR;
import resources.LayoutIds;
import resources.ViewIds;
import translations.SpecialItemTranslations;

/**
 * Binds a DoubleArticleItem: the first article's summary goes to the upper included card and the
 * second article's to the lower one. Dirty bits: 0x1 headline, 0x2 subtitle, 0x4 header, 0x8 item,
 * 0x10 full rebind.
 */
public class ItemBriefDoubleArticleBinding extends TwoColumnBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both cards are the same included layout under the root, in slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"item_brief_text_description_content", "item_brief_text_description_content"},
            new int[] {1, 2},
            new int[] {LayoutIds.item_brief_text_description_content, LayoutIds.item_brief_text_description_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.divider, 3);
        sViewsWithIds.put(ViewIds.container, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemBriefDoubleArticleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBriefDoubleArticleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[4]
            , (BriefTextDescriptionContentBinding) bindings[1]
            , (BriefTextDescriptionContentBinding) bindings[2]
            , (View) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        headline.invalidateAll();
        subtitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return headline.hasPendingBindings() || subtitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.header == variableId) {
            setHeader((DoubleArticleItem) variable);
            return true;
        }
        if (BR.item == variableId) {
            setItem((SpecialItemTranslations) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHeader(@Nullable DoubleArticleItem Header) {
        this.header = Header;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.header);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable SpecialItemTranslations Item) {
        this.item = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
            case 1 :
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DoubleArticleItem header = this.header;
        StoryItem firstSummary = null;
        StoryItem secondSummary = null;

        if ((dirtyFlags & 0x14L) != 0) {
            if (header != null) {
                firstSummary = header.getFirstArticle().getSummary();
                secondSummary = header.getSecondArticle().getSummary();
            }
            this.headline.setDescription(firstSummary);
            this.subtitle.setDescription(secondSummary);
        }
        executeBindingsOn(headline);
        executeBindingsOn(subtitle);
    }
}
