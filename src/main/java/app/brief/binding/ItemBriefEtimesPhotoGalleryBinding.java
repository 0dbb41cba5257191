/*
 * Holds the gallery card's thumbnail view and its two included bindings. It has no variables or
 * dirty flags of its own, so it only invalidates, reports on and flushes the included title block
 * and photo-count button.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybezo.brief.widget.BriefNetworkImageView;

import brief.R;
import resources.ViewIds;

/**
 * Binding of the etimes photo gallery card (item_brief_etimes_photo_gallery): the thumbnail, the
 * included title block (item_brief_etimes_photostory_title, a PhotoItem's headline and share
 * image) and the included photo-count button (etimes_round_btn).
 */
public class ItemBriefEtimesPhotoGalleryBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are four binding slots: the root at 0, the title and button includes at 1 and 2,
        // and the thumbnail at 3, found by id.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"item_brief_etimes_photostory_title", "etimes_round_btn"},
                new int[] {1, 2}, new int[] {R.layout.item_brief_etimes_photostory_title, R.layout.etimes_round_btn});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.image, 3);
    }

    @NonNull
    public final SlideItemBinding contentDescription;

    @NonNull
    public final CardBaseBinding photosButton;

    @NonNull
    public final BriefNetworkImageView ivThumb;

    public ItemBriefEtimesPhotoGalleryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemBriefEtimesPhotoGalleryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field ids are reserved, yet onFieldChange refuses every change, so only the
        // includes can make this binding pending.
        super(bindingComponent, root, 2);
        this.contentDescription = (SlideItemBinding) bindings[1];
        // The include is registered as contained, so a rebind it requests runs through this
        // binding.
        setContainedBinding(this.contentDescription);
        this.photosButton = (CardBaseBinding) bindings[2];
        setContainedBinding(this.photosButton);
        this.ivThumb = (BriefNetworkImageView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Invalidating at construction makes the first pass bind both includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        contentDescription.invalidateAll();
        photosButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no flags of its own, so pending state comes only from the includes.
        return contentDescription.hasPendingBindings() || photosButton.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The title block binds first, then the button; nothing else binds here.
        executeBindingsOn(contentDescription);
        executeBindingsOn(photosButton);
    }

    /**
     * Inflates the card layout with the default binding component; root may be null, and
     * attachToRoot says whether the inflated view is added to it.
     */
    @NonNull
    public static ItemBriefEtimesPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.item_brief_etimes_photo_gallery, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
