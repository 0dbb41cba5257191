/*
 * Abstract data binding for a photo slide layout with a root ConstraintLayout, an image and one
 * language-aware label, bound to a PhotoItem that subclasses store through setItem.
 */
package app.brief.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import app.brief.item.PhotoItem;

public abstract class SlideItemBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final LanguageFontTextView firstLabel;

    /**
     * Bound photo item; its article item supplies the label's headline and language code.
     */
    protected PhotoItem mItem;

    protected SlideItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout,
            ImageView firstImage, LanguageFontTextView firstLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.firstLabel = firstLabel;
    }

    public abstract void setItem(PhotoItem item);
}
