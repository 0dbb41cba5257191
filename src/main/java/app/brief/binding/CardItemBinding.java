/*
 * Abstract data binding for a story card layout, holding its root ConstraintLayout, two images and
 * three language-aware labels, plus a StoryItem variable that subclasses store and bind through
 * setItem.
 */
package app.brief.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import app.brief.StoryItem;

public abstract class CardItemBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final LanguageFontTextView firstLabel;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final LanguageFontTextView secondLabel;

    @NonNull
    public final LanguageFontTextView thirdLabel;

    /**
     * Bound story item; it stays null until setItem is called, and the binding then shows null
     * text with language code 0.
     */
    protected StoryItem mItem;

    protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout,
            ImageView firstImage, LanguageFontTextView firstLabel, ImageView secondImage, LanguageFontTextView secondLabel,
            LanguageFontTextView thirdLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.firstLabel = firstLabel;
        this.secondImage = secondImage;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    /**
     * Implementations store the item, mark it dirty and schedule a rebind.
     */
    public abstract void setItem(StoryItem item);
}
