/*
 * Shows a PhotoItem's photo count as text in the card's titleText. pendingFlags, guarded by this,
 * gets 0x1 from setCounter and 0x2 from invalidateAll. When either bit is set, executeBindings
 * converts the count with Integer.toString, after taking and clearing the flags. No local fields
 * are observed, so a change inside the item reaches the view only through another setCounter or
 * invalidateAll call.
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

import brief.BR;
import resources.ViewIds;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import text.TextBindingAdapter;

import app.brief.item.PhotoItem;

public class CardBinding extends CardBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // Slot 1 is not listed here, so mapBindings fills it from a binding tag in the layout; it
        // becomes titleText, the only view that receives data.
        sparseViewIds.put(ViewIds.contentGroup, 2);
        sparseViewIds.put(ViewIds.backgroundView, 3);
        sparseViewIds.put(ViewIds.countText, 4);
        sparseViewIds.put(ViewIds.iconView, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public CardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, sparseViewIds));
    }
    private CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange returns false. Slot 4, the
        // countText id, becomes subtitleText, while the tagged slot 1 becomes titleText.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (Group) bindings[2]
            , (ImageView) bindings[5]
            , (LanguageFontTextView) bindings[1]
            , (LanguageFontTextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long pendingFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setCounter(PhotoItem counter) {
        this.counter = counter;
        synchronized(this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags = 0;
        java.lang.String counterCountItTakesBy = null;
        int counterPhotoCount = 0;

        synchronized(this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        PhotoItem counter = this.counter;
        // 0x3 covers setCounter (0x1) and invalidateAll (0x2), so either one re-reads the count.
        if ((pendingFlags & 0x3L) != 0) {

                if (counter != null) {
                    // read counter.photoCount
                    counterPhotoCount = counter.getPhotoCount();
                }


                // read Integer.toString(counter.photoCount)
                counterCountItTakesBy = java.lang.Integer.toString(counterPhotoCount);
        }
        if ((pendingFlags & 0x3L) != 0) {

            TextBindingAdapter.setText(this.titleText, counterCountItTakesBy);
        }
    }
}
