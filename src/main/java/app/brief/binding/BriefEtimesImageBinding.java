/*
 * Binds an image card whose text area comes from an included description layout, adding the wiring
 * for one layout to BriefImageItemBinding. The static tables tell mapBindings where the root, the
 * include and each view land in a seven-slot array, which the private constructor casts and hands
 * to the superclass. Setting a handler, a BR.all change from the included binding, and
 * invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings reads those
 * bits and pushes the handler's article summary into the included text binding before running that
 * child's own bindings.
 */
package app.brief.binding;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import brief.BR;
import brief.R;
import app.brief.item.PhotostoryItem;
import app.brief.StoryItem;
import app.brief.item.ArticleItem;

import com.sybezo.brief.widget.BriefNetworkImageView;

public class BriefEtimesImageBinding extends BriefImageItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // Seven slots: index 0 is the root, 1 the included text layout, and 2 to 6 the views
        // looked up by id below.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0,
                new String[]{"item_brief_etimes_text_description_content"},
                new int[]{1},
                new int[] {R.layout.item_brief_etimes_text_description_content});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.content_layout, 2);
        viewIdMap.put(R.id.brief_image, 3);
        viewIdMap.put(R.id.image_view, 4);
        viewIdMap.put(R.id.divider_view, 5);
        viewIdMap.put(R.id.root_layout, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout5;

    public BriefEtimesImageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    private BriefEtimesImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, id 0, which onFieldChange treats as
        // the included text binding.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[6]
                , (CardItemBinding) bindings[1]
                , (ImageView) bindings[4]
                , (com.sybezo.brief.widget.BriefNetworkImageView) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (View) bindings[5]
        );
        this.rootLayout5 = (ConstraintLayout) bindings[0];
        this.rootLayout5.setTag(null);

        // invalidateAll runs last, so the first pass sees the full-rebind bit even before any
        // handler is set.
        this.setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing them: 0x4 is the full-rebind bit and falls inside the
     * 0x6 mask tested in executeBindings, so the summary is pushed again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
                return onChangeIncludedText((CardItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR.all counts; it sets 0x1, which is outside the 0x6 mask, so the next pass re-runs the
     * child without calling setItem.
     */
    private boolean onChangeIncludedText(CardItemBinding IncludedText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 marks a new handler: flags 0x2 & 0x6 is nonzero, so the next pass calls setItem with
     * the new summary.
     */
    @Override
    public void setHandler(PhotostoryItem handler) {
        this.item = handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a setter that runs during this pass
        // sets fresh bits and causes a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ArticleItem javaLangStringObject = null;
        PhotostoryItem item = this.item;
        StoryItem itemArticleItem = null;

        // A null handler and a handler without an article both end in a null summary, so the child
        // receives setItem(null).
        javaLangStringObject = ((dirtyFlags & 0x6L) != 0) ? ((item != null) ? item.getArticleItem() : null) : null;


        itemArticleItem = ((dirtyFlags & 0x6L) != 0) ? ((javaLangStringObject != null) ? javaLangStringObject.getSummary() : null) : null;

        if ((dirtyFlags & 0x6L) != 0) {
            this.textItemBinding.setItem(itemArticleItem);
        }
        // Runs on every pass, even when only 0x1 was set, so the child's own pending changes are
        // applied.
        executeBindingsOn(textItemBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
