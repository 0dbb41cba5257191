/*
 * Fills the headline and subtitle from a TopNewsTranslations item and drives the included loader
 * binding. pendingFlags, guarded by this, gets 0x2 from setItem, 0x4 from invalidateAll, and 0x1
 * when the loader reports a change. executeBindings takes and clears the set and writes the texts
 * only when 0x2 or 0x4 is present. invalidateAll, hasPendingBindings and executeBindings each pass
 * on to the loader as well.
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
import resources.ViewIds;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import text.TextBindingAdapter;

import translations.TopNewsTranslations;

public class HeaderListBinding extends HeaderListBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sparseViewIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        // The include is declared under the root view at index 0 and fills slot 3 with the
        // etimes_refresh_btn binding, which the constructor casts to GroupBaseBinding.
        includedLayouts.setIncludes(0,
            new String[] {"etimes_refresh_btn"},
            new int[] {3},
            new int[] {R.layout.etimes_refresh_btn});
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(ViewIds.container, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public HeaderListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseViewIds));
    }
    private HeaderListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 1, the headline and subtitle, come from binding tags, since only the
        // container and the include are listed above.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[4]
            , (GroupBaseBinding) bindings[3]
            , (LanguageFontTextView) bindings[2]
            , (LanguageFontTextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headlineText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long pendingFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 4L;
        }
        // Invalidating the loader as well means hasPendingBindings reports true for it too, until
        // the next pass executes it.
        loader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        if (loader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoaderChanged((GroupBaseBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onLoaderChanged(GroupBaseBinding Loader, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // 0x1 lies outside the 0x6 mask, so a loader change alone skips the text
                    // writes and only reaches executeBindingsOn(loader).
                    pendingFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(TopNewsTranslations item) {
        this.item = item;
        synchronized(this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags = 0;
        java.lang.String itemGreatHub = null;
        java.lang.String itemReadAllStories = null;

        synchronized(this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        TopNewsTranslations item = this.item;
        // 0x6 is 0x2 (setItem) plus 0x4 (invalidateAll); with a null item both strings stay null
        // and are passed on as null.
        if ((pendingFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.textGreat
                    itemGreatHub = item.getTextGreat();
                    // read item.textReadAllStories
                    itemReadAllStories = item.getTextReadAllStories();
                }
        }
        if ((pendingFlags & 0x6L) != 0) {

            // headlineText receives textReadAllStories and subtitleText receives textGreat.
            TextBindingAdapter.setText(this.headlineText, itemReadAllStories);
            TextBindingAdapter.setText(this.subtitleText, itemGreatHub);
        }
        // Runs the loader's own pass every time, whatever this binding's flags were.
        ViewDataBinding.executeBindingsOn(this.loader);
    }
}
