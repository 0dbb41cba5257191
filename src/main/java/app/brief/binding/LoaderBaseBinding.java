/*
 * Declares three views (a FrameLayout container, an ImageView and a LanguageFontTextView) with no
 * data variables; LoaderBinding fills them from mapped slots and binds nothing into them.
 */
package app.brief.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public abstract class LoaderBaseBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LanguageFontTextView titleText;

    protected LoaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , ImageView icon
        , LanguageFontTextView titleText
    ) {
        // The only shown subclass passes 0 local fields, so nothing is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.titleText = titleText;
    }
}
