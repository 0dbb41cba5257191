package app.brief.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the etimes photo gallery card: the slide binding (a PhotoItem's label and first
 * image) over the item_brief_etimes_photo_gallery layout, whose views sit in the same slots.
 */
public class ItemBriefEtimesPhotoGalleryBinding extends SlideItemBindingImpl {

    public ItemBriefEtimesPhotoGalleryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
