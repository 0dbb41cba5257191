/*
 * Declares the views and variables of the item_brief_double_article layout. The views are a linear
 * root and two included description-content bindings, named headline and subtitle, separated by a
 * divider view. The variables are a DoubleArticleItem header and a SpecialItemTranslations item.
 * inflate expands that layout and casts the result to this type, so the layout must map to a
 * subclass that implements both setters.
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

import app.brief.item.DoubleArticleItem;
import translations.SpecialItemTranslations;

public abstract class TwoColumnBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final BriefTextDescriptionContentBinding headline;
    @NonNull
    public final BriefTextDescriptionContentBinding subtitle;
    @NonNull
    public final View divider;
    // variables
    protected DoubleArticleItem header;
    protected SpecialItemTranslations item;

    protected TwoColumnBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout root
        , BriefTextDescriptionContentBinding headline
        , BriefTextDescriptionContentBinding subtitle
        , View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.headline = headline;
        // Both included bindings are linked to this one as their container, each by its own call.
        setContainedBinding(this.headline);
        this.subtitle = subtitle;
        setContainedBinding(this.subtitle);
        this.divider = divider;
    }
    public abstract void setHeader(DoubleArticleItem header);
    public abstract void setItem(SpecialItemTranslations item);

    @NonNull
    public static TwoColumnBaseBinding inflate(@NonNull LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot) {
        // Passes the default binding component to the overload below, which does the inflation.
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static TwoColumnBaseBinding inflate(@NonNull LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot, Object _bindingComponent) {
        return (TwoColumnBaseBinding) ViewDataBinding.inflateInternal(_inflater, R.layout.item_brief_double_article, _root, _attachToRoot, _bindingComponent);
    }
}
