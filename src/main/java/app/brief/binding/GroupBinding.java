/*
 * Wires the views of an icon-and-text layout by id and keeps the binding bookkeeping, but binds no
 * data: executeBindings only clears pendingFlags. The initial -1 value and invalidateAll only make
 * hasPendingBindings report true until the next pass.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import resources.ViewIds;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public class GroupBinding extends GroupBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // All four non-root views come from this id table and slot 0 is the root, which accounts
        // for the five slots passed to mapBindings.
        sparseViewIds.put(ViewIds.contentGroup, 1);
        sparseViewIds.put(ViewIds.backgroundView, 2);
        sparseViewIds.put(ViewIds.refreshIcon, 3);
        sparseViewIds.put(ViewIds.refreshText, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public GroupBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseViewIds));
    }
    private GroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (Group) bindings[1]
            , (ImageView) bindings[3]
            , (LanguageFontTextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tagging the root lets the binding be looked up from its view later.
        setRootTag(root);
        invalidateAll();
    }
    private long pendingFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is not read anywhere; any non-zero value makes hasPendingBindings true, and
            // executeBindings resets it to 0.
            pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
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
    protected void executeBindings() {
        synchronized(this) {
            this.pendingFlags = 0;
        }
    }
}
