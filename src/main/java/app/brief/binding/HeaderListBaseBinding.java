/*
 * Declares the views and the variable of the etimes_briefs_content_consumed layout. The views are
 * a linear container, an included loader binding typed as GroupBaseBinding, a headline text and a
 * subtitle text. The variable is the TopNewsTranslations item that supplies the strings. inflate
 * expands that layout and casts the result, which for the shown subclass is HeaderListBinding.
 */
package app.brief.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import brief.R;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import translations.TopNewsTranslations;

public abstract class HeaderListBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final GroupBaseBinding loader;
    @NonNull
    public final LanguageFontTextView headlineText;
    @NonNull
    public final LanguageFontTextView subtitleText;
    // variables
    protected TopNewsTranslations item;

    protected HeaderListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , GroupBaseBinding loader
        , LanguageFontTextView headlineText
        , LanguageFontTextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.loader = loader;
        // Links the included loader binding to this one, so HeaderListBinding can invalidate,
        // check and execute it together with this binding.
        setContainedBinding(this.loader);
        this.headlineText = headlineText;
        this.subtitleText = subtitleText;
    }
    public abstract void setItem(TopNewsTranslations item);

    @NonNull
    public static HeaderListBaseBinding inflate(@NonNull LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot) {
        // Passes the default binding component to the overload below.
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static HeaderListBaseBinding inflate(@NonNull LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot, Object _bindingComponent) {
        return (HeaderListBaseBinding) ViewDataBinding.inflateInternal(_inflater, R.layout.etimes_briefs_content_consumed, _root, _attachToRoot, _bindingComponent);
    }
}
