package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.brief.binding.SlideItemBindingImpl;

/**
 * Binding of the etimes photo card's title block (item_brief_etimes_photostory_title): the slide
 * binding's root, headline label and share image, showing the headline of a PhotoItem.
 */
public class BriefImageItemBindingImpl extends SlideItemBindingImpl {

    public BriefImageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
