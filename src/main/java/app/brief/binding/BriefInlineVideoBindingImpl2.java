/*
 * Concrete inline video card binding that maps the inflated views into a six-slot array and
 * records which inputs changed in mDirtyFlags. setBriefData sets bit 0x2, a BR.all change from the
 * included text sets 0x1, and invalidateAll sets 0x8. executeBindings consumes these bits and,
 * when brief data or a full rebind is pending, passes the video item's article summary to the
 * included text binding before running that child.
 */
package app.brief.binding;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import brief.BR;
import brief.R;
import app.brief.StoryItem;
import app.brief.item.VideoItem;
import app.brief.item.ArticleItem;

import com.sybezo.brief.widget.BriefInlineVideoContainerView;
import com.sybezo.brief.widget.BriefNetworkImageView;

public class BriefInlineVideoBindingImpl2 extends BriefInlineVideoBinding2 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // Six slots: 0 is the root, 1 the included description layout, and 2 to 5 the views listed
        // below.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        includedLayouts.setIncludes(0,
                new String[]{"item_brief_etimes_text_description_content"},
                new int[]{1},
                new int[] {R.layout.item_brief_etimes_text_description_content});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.video_frame, 2);
        viewIdMap.put(R.id.brief_image, 3);
        viewIdMap.put(R.id.videoContainer, 4);
        viewIdMap.put(R.id.root_layout, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public BriefInlineVideoBindingImpl2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private BriefInlineVideoBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[5]
                , (CardItemBinding) bindings[1]
                , (BriefNetworkImageView) bindings[3]
                , (FrameLayout) bindings[2]
                , (BriefInlineVideoContainerView) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping has used it to find the view.
        this.rootLayout.setTag(null);

        this.setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x8 is the full-rebind bit; the included text binding is invalidated as well, so both
     * redraw together.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        includedText.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding or the included text binding still has bits to apply.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setVideoData(translations.OopsTranslations videoData) {
        this.videoData = videoData;
    }
    @Override
    public void setBriefData(VideoItem briefData) {
        this.briefData = briefData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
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
     * Only BR.all marks 0x1; that bit is outside the 0xa mask, so the next pass re-runs the child
     * without resetting its item.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ArticleItem javaLangStringObject = null;
        VideoItem briefData = this.briefData;
        StoryItem itemArticleItem = null;

        // Mask 0xa is 0x2 | 0x8: after setBriefData the flags hold 0x2, and 0x2 & 0xa = 0x2, so
        // the summary is read; a null briefData or a null article leaves it null.
        javaLangStringObject = ((dirtyFlags & 0xaL) != 0) ? ((briefData != null) ? briefData.getArticleItem() : null) : null;


        itemArticleItem = ((dirtyFlags & 0xaL) != 0) ? ((javaLangStringObject != null) ? javaLangStringObject.getSummary() : null) : null;

        if ((dirtyFlags & 0xaL) != 0) {
            this.includedText.setItem(itemArticleItem);
        }
        // Always runs, so the included binding's own pending changes apply even when only 0x1 was
        // set.
        executeBindingsOn(includedText);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
