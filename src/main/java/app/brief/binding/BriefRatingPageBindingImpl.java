/*
 * Concrete movie review page binding that forwards its two variables into the included bindings.
 * Setting summary data sets bit 0x8, rating data sets 0x4, invalidateAll sets 0x10, and BR.all
 * changes from the included top view and rating block set 0x1 and 0x2. executeBindings reads and
 * clears these bits under the lock and pushes the rating summary into the top view and the data
 * into the rating block for the bits that changed. It then runs both children's bindings.
 */
package app.brief.binding;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import brief.BR;
import brief.R;
import app.brief.item.MovieReviewItem;
import app.brief.item.ArticleItem;
import app.brief.StoryItem;
import translations.MovieReviewItemTranslations;

public class BriefRatingPageBindingImpl extends BriefRatingPageBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // Four slots: 0 is the root, 1 and 2 are the included layouts, and 3 is the root_layout
        // view.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        // The include named movie_review_top_view lands in slot 1 and
        // item_brief_text_description_content in slot 2. The constructor passes slot 1 as
        // ratingContent and slot 2 as movieReviewTopView.
        includedLayouts.setIncludes(0,
                new String[]{"movie_review_top_view", "item_brief_text_description_content"},
                new int[]{1, 2},
                new int[] {R.layout.movie_review_top_view, R.layout.item_brief_text_description_content});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.root_layout, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public BriefRatingPageBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private BriefRatingPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives observable ids 0 and 1, which onFieldChange treats as the
        // top view and the rating block.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[3]
                , (BriefTextDescriptionContentBinding) bindings[2]
                , (BriefRatingContentBinding) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);
        invalidateAll();
    }

    /**
     * Both included bindings are invalidated along with this one, so a full rebind redraws the
     * whole page.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        ratingContent.invalidateAll();
        movieReviewTopView.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding first, then the rating block, then the top view.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (ratingContent.hasPendingBindings()) {
            return true;
        }
        if (movieReviewTopView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setSummaryData(MovieReviewItemTranslations summaryData) {
        this.summaryData = summaryData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.summaryData);
        super.requestRebind();
    }
    @Override
    public void setRatingData(MovieReviewItem ratingData) {
        this.ratingData = ratingData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.ratingData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedMovie((BriefTextDescriptionContentBinding) object, fieldId);
            case 1 :
                return onChangeIncludedRating((BriefRatingContentBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR.all from either include counts, setting 0x1 or 0x2. Neither bit is in the 0x14 or
     * 0x18 masks, so the next pass only re-runs the children.
     */
    private boolean onChangeIncludedMovie(BriefTextDescriptionContentBinding IncludedMovie, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedRating(BriefRatingContentBinding IncludedRating, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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

        StoryItem ratingDataSummary = null;
        MovieReviewItemTranslations summaryData = this.summaryData;
        MovieReviewItem ratingData = this.ratingData;

        // Mask 0x14 covers rating data or a full rebind; a null ratingData gives a null summary,
        // which is passed to the top view as is.
        ratingDataSummary = ((dirtyFlags & 0x14L) != 0) ? ((ratingData != null) ? ratingData.getSummary() : null) : null;


        if ((dirtyFlags & 0x14L) != 0) {
            this.movieReviewTopView.setDescription(ratingDataSummary);
            this.ratingContent.setRatingData(ratingData);
        }
        // Mask 0x18 covers summary data or a full rebind. For example, after setSummaryData alone
        // the flags are 0x8, so 0x8 & 0x14 is 0 and only this branch runs.
        if ((dirtyFlags & 0x18L) != 0) {
            this.ratingContent.setSummaryData(summaryData);
        }
        // The rating block's setters set its dirty bits and request a rebind; executeBindingsOn
        // applies those changes in this same pass.
        executeBindingsOn(ratingContent);
        executeBindingsOn(movieReviewTopView);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
