/*
 * Concrete text description binding that maps the root, title and subtitle views and keeps the
 * usual dirty-flag bookkeeping but binds no data. invalidateAll sets 0x1, and hasPendingBindings
 * stays true until executeBindings clears the flags.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import brief.R;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public class BriefTextDescriptionBindingImpl2 extends BriefTextDescriptionBinding2 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Three slots: the root at 0, the subtitle at 1 and the title at 2; the constructor passes
        // slot 2 as titleText and slot 1 as subtitleText.
        viewIdMap.put(R.id.subtitle_text, 1);
        viewIdMap.put(R.id.title_text, 2);
    }

    public BriefTextDescriptionBindingImpl2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private BriefTextDescriptionBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is passed in directly as rootLayout, so no separate root field is kept.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (LanguageFontTextView) bindings[2]
                , (LanguageFontTextView) bindings[1]
        );
        this.rootLayout.setTag(null);

        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observable fields exist, so every change report is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are not read because there are no variables to apply; clearing them is what
        // ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
