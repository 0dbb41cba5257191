/*
 * Binds an ArticleWithMrecItem and its translations into the item_brief_article_mrec layout. The
 * title text comes from the translations' advertisement string, and the title's position comes
 * from the item's posWithoutAd. The article summary goes to the included description-content
 * binding. pendingFlags, guarded by this, gets 0x2 from setHeader, 0x4 from setItemData, 0x8 from
 * invalidateAll, and 0x1 from a change in the included binding. executeBindings takes and clears
 * the set and redoes each group only when its own variable's bit or the full-rebind bit is
 * present.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.PositionBindingAdapter;
import brief.BR;
import brief.R;
import resources.ViewIds;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import text.TextBindingAdapter;

import app.brief.item.ArticleItem;
import app.brief.item.ArticleWithMrecItem;
import app.brief.StoryItem;
import translations.ArticleWithMrecItemTranslations;

public class TextCardBinding2 extends TextCardBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sparseViewIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        // The include is declared under the root at index 0 and fills slot 2; slot 3 is the
        // container by id, and slot 1, the title, comes from a binding tag.
        includedLayouts.setIncludes(0,
            new String[] {"item_brief_text_description_content"},
            new int[] {2},
            new int[] {R.layout.item_brief_text_description_content});
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(ViewIds.container, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TextCardBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseViewIds));
    }
    private TextCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[3]
            , (LanguageFontTextView) bindings[1]
            , (BriefTextDescriptionContentBinding) bindings[2]
            );
        this.title.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long pendingFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 8L;
        }
        descriptionContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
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
                return onDescriptionContentChanged((BriefTextDescriptionContentBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onDescriptionContentChanged(BriefTextDescriptionContentBinding DescriptionContent, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // 0x1 is outside both the 0xa and 0xc masks, so a change inside the included
                    // binding only reaches the trailing executeBindingsOn call.
                    pendingFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The header is set through the viewData id and the translations through the item id; any
        // other id returns false.
        if (BR.viewData == variableId) {
            setHeader((ArticleWithMrecItem) variable);
        }
        else if (BR.item == variableId) {
            setItemData((ArticleWithMrecItemTranslations) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeader(ArticleWithMrecItem header) {
        this.header = header;
        synchronized(this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }
    @Override
    public void setItemData(ArticleWithMrecItemTranslations itemData) {
        this.itemData = itemData;
        synchronized(this) {
            pendingFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags = 0;
        int headerPosWithoutAd = 0;
        java.lang.String itemDataAdvertisement = null;
        ArticleItem headerArticleItem = null;
        StoryItem headerArticleItemSummary = null;

        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs mid-pass sets bits for
            // the next pass.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        ArticleWithMrecItem header = this.header;
        ArticleWithMrecItemTranslations itemData = this.itemData;
        // 0xa is setHeader (0x2) plus invalidateAll (0x8). After only setItemData, the flags are
        // 0x4: 0x4 & 0xa = 0 skips this block and the summary, while 0x4 & 0xc = 0x4 updates the
        // title text.
        if ((pendingFlags & 0xaL) != 0) {

                if (header != null) {
                    // read header.posWithoutAd
                    headerPosWithoutAd = header.getPosWithoutAd();
                    // read header.articleItem
                    headerArticleItem = header.getArticleItem();
                }
                // Guards on the article item itself, so a null header and a null article item both
                // leave the summary null, and that null is then passed to setDescription.
                if (headerArticleItem != null) {
                    // read headerArticleItem.summary
                    headerArticleItemSummary = headerArticleItem.getSummary();
                }
        }
        if ((pendingFlags & 0xcL) != 0) {

                if (itemData != null) {
                    // read itemData.advertisement
                    itemDataAdvertisement = itemData.getAdvertisement();
                }
        }
        if ((pendingFlags & 0xcL) != 0) {

            // The title gets its text from itemData here and its position from header below; the
            // two writes run under different masks.
            TextBindingAdapter.setText(this.title, itemDataAdvertisement);
        }
        if ((pendingFlags & 0xaL) != 0) {

            PositionBindingAdapter.setPosition(this.title, headerPosWithoutAd);
            this.descriptionContent.setDescription(headerArticleItemSummary);
        }
        // Runs the included binding's work on every pass, regardless of this binding's flags.
        ViewDataBinding.executeBindingsOn(this.descriptionContent);
    }
}
