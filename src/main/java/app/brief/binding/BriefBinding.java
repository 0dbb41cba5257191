/*
 * Binds an ArticleItem to the brief article item by handing its summary to the included
 * description-content binding. All rebind state is one bit set, pendingFlags, guarded by this:
 * setBrief sets 0x2, invalidateAll sets 0x8, and a change reported by the included binding sets
 * 0x1. executeBindings takes and clears the set and reads the summary only when 0x2 or 0x8 is
 * present. invalidateAll, hasPendingBindings and executeBindings each pass on to the included
 * binding as well.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import brief.BR;
import brief.R;
import resources.ViewIds;
import com.sybezo.brief.widget.BriefNetworkImageView;

import app.brief.item.ArticleItem;
import app.brief.StoryItem;

public class BriefBinding extends BriefBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sparseViewIds;
    static {
        // The include is declared under the view at index 0, the root, and fills slot 1; slots 2
        // to 4 come from the id table below.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts.setIncludes(0,
            new String[] {"item_brief_text_description_content"},
            new int[] {1},
            new int[] {R.layout.item_brief_text_description_content});
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(ViewIds.imageContainer, 2);
        sparseViewIds.put(ViewIds.briefImage, 3);
        sparseViewIds.put(ViewIds.container, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public BriefBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a five-slot array by binding tag and
        // by the id table; the private constructor casts each slot by index, so the indexes here
        // and the casts must stay in step.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseViewIds));
    }
    private BriefBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the included description-content binding, reported as local
        // field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[4]
            , (BriefTextDescriptionContentBinding) bindings[1]
            , (BriefNetworkImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces it with 0x8 before
     * the first pass.
     */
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
                    // Bit 0x1 is outside the 0xa mask in executeBindings, so a change inside the
                    // included binding does not re-read the summary and only reaches the trailing
                    // executeBindingsOn call.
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
        // Only the brief id is accepted; any other id returns false so the caller knows the
        // variable was not set here.
        if (BR.brief == variableId) {
            setBrief((ArticleItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBrief(ArticleItem brief) {
        this.brief = brief;
        synchronized(this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.brief);
        // The rebind is scheduled, not run, so several setters in a row lead to one
        // executeBindings pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags = 0;
        StoryItem briefSummary = null;

        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter that runs during the pass
            // marks bits for the next pass instead of being lost.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        ArticleItem brief = this.brief;
        // 0xa is 0x2 (setBrief) plus 0x8 (invalidateAll); after setBrief alone, 0x2 & 0xa = 0x2,
        // so the summary is read. A null brief leaves the summary null, and that null is passed to
        // setDescription.
        if ((pendingFlags & 0xaL) != 0) {

                if (brief != null) {
                    // read brief.summary
                    briefSummary = brief.getSummary();
                }
        }
        if ((pendingFlags & 0xaL) != 0) {

            this.descriptionContent.setDescription(briefSummary);
        }
        // Runs the included binding's pending work on every pass, even when this binding's own
        // flags were clear.
        ViewDataBinding.executeBindingsOn(this.descriptionContent);
    }
}
