/*
 * Concrete binding that pushes the photo item's article summary into the included description
 * binding and the caption model's slideshow text into the included slide-show-icon binding.
 * Setters record dirty bits in dirtyFlags under a lock and request a rebind. executeBindings later
 * snapshots and clears those bits, recomputes only the affected values, then runs the two child
 * bindings. Bit 0x4 marks item, 0x8 captionModel and 0x10 a full invalidation, while 0x1 and 0x2
 * are set when a child binding reports a BR._all change.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybezo.brief.widget.BriefNetworkImageView;

import app.brief.item.ArticleItem;
import app.brief.item.PhotoItem;
import brief.BR;
import brief.R;
import resources.ViewIds;
import app.brief.StoryItem;
import translations.PhotoItemTranslations;

public class BriefItemBindingImpl extends BriefItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: slot 0 includes the description layout into slot 3, and slot 1
        // includes the slide show icon into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"item_brief_text_description_content"},
                new int[]{3},
                new int[] {R.layout.item_brief_text_description_content});
        sIncludes.setIncludes(1, new String[]{"slide_show_icon"},
                new int[]{2},
                new int[] {R.layout.slide_show_icon});
        // Views found by id rather than by tag: the image goes to slot 4 and the inner root layout
        // to slot 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.networkImage, 4);
        sViewsWithIds.put(ViewIds.rootLayout, 5);
    }
    @NonNull
    private final ConstraintLayout rootContainer;

    public BriefItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BriefItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed, ids 0 and 1, matching the child bindings handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[5]
            , (BriefTextDescriptionContentBinding) bindings[3]
            , (AbstractTitleImageBinding) bindings[2]
            , (BriefNetworkImageView) bindings[4]
            , (ConstraintLayout) bindings[1]
            );
        this.rootContainer = (ConstraintLayout) bindings[0];
        // Clearing tags removes the markers mapBindings used to locate these views.
        this.rootContainer.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first pass binds everything.
        invalidateAll();
    }
    private long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x10 falls in both update masks of executeBindings, so both
            // values are recomputed.
            dirtyFlags = 0x10L;
        }
        this.slideShowIcon.invalidateAll();
        this.descriptionContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked after the parent's own bits, since their pending work is run from
        // executeBindings here.
        if (slideShowIcon.hasPendingBindings()) {
            return true;
        }
        if (descriptionContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDescriptionContent((BriefTextDescriptionContentBinding) variable, fieldId);
            case 1 :
                return onChangeSlideShowIcon((AbstractTitleImageBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeDescriptionContent(BriefTextDescriptionContentBinding DescriptionContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSlideShowIcon(AbstractTitleImageBinding SlideShowIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((PhotoItem) variable);
        }
        else if (BR.captionModel == variableId) {
            setCaptionModel((PhotoItemTranslations) variable);
        }
        else {
            // Unknown ids return false so the caller knows this binding has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(PhotoItem item) {
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setCaptionModel(PhotoItemTranslations captionModel) {
        this.captionModel = captionModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.captionModel);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter called during binding leaves its bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PhotoItemTranslations translations = captionModel;
        PhotoItem item = this.item;
        String translationsSlideshow = null;
        StoryItem itemArticleItemSummary = null;
        ArticleItem itemArticleItem = null;

        // Mask 0x14 matches an item change or a full invalidation; for example, after only setItem
        // the flags are 0x4, so this block runs while the 0x18 blocks are skipped.
        if ((dirtyFlags & 0x14L) != 0) {

                if (item != null) {
                    // read item.articleItem
                    itemArticleItem = item.getArticleItem();
                }


                // A null item or a null article item leaves the summary null, and that null is
                // still passed to the description.
                if (itemArticleItem != null) {
                    // read item.articleItem.summary
                    itemArticleItemSummary = itemArticleItem.getSummary();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

                if (translations != null) {
                    // read translations.slideshow
                    translationsSlideshow = translations.getSlideshow();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.descriptionContent.setDescription(itemArticleItemSummary);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.slideShowIcon.setTitle(translationsSlideshow);
        }
        // Runs after the values are pushed, so the children bind what was just set.
        executeBindingsOn(slideShowIcon);
        executeBindingsOn(descriptionContent);
    }
}
