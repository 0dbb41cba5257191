/*
 * Wires a FrameLayout root, an icon and a text view by id and binds no data; pendingFlags only
 * records whether a pass is due, and executeBindings clears it.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import resources.ViewIds;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public class LoaderBinding extends LoaderBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // There are three slots: the root FrameLayout at 0, which also serves as the base class's
        // container, and these two ids at 1 and 2.
        sparseViewIds.put(ViewIds.loaderIcon, 1);
        sparseViewIds.put(ViewIds.loaderText, 2);
    }

    public LoaderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sparseViewIds));
    }
    private LoaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[1]
            , (LanguageFontTextView) bindings[2]
            );
        this.container.setTag(null);
        // setRootTag lets the binding be found from its root view.
        setRootTag(root);
        invalidateAll();
    }
    private long pendingFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value makes hasPendingBindings true; bit 0x1 is not read elsewhere.
            pendingFlags = 1L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the flags is the whole pass.
            this.pendingFlags = 0;
        }
    }
}
