/*
 * Declares the views and the variable that the article-brief item binding shares. The views are a
 * linear root, an included description-content binding, a network image view and a constraint
 * container, and the variable is the ArticleItem a subclass renders. The static inflate methods
 * expand item_brief_article and cast the result. The layout must therefore resolve to a subclass,
 * such as BriefBinding, that implements setBrief and the rebind logic.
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
import com.sybezo.brief.widget.BriefNetworkImageView;

import app.brief.item.ArticleItem;

public abstract class BriefBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final BriefTextDescriptionContentBinding descriptionContent;
    @NonNull
    public final BriefNetworkImageView image;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    // variables
    protected ArticleItem brief;

    protected BriefBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout root
        , BriefTextDescriptionContentBinding descriptionContent
        , BriefNetworkImageView image
        , androidx.constraintlayout.widget.ConstraintLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.descriptionContent = descriptionContent;
        // Links the included description-content binding to this one as its container, so the
        // subclass can invalidate, check and execute it together with this binding.
        setContainedBinding(this.descriptionContent);
        this.image = image;
        this.container = container;
    }
    /**
     * BriefBinding implements this by storing the item, marking its flag bit and scheduling a
     * rebind; nothing is drawn until executeBindings runs.
     */
    public abstract void setBrief(ArticleItem brief);

    @NonNull
    public static BriefBaseBinding inflate(@NonNull LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot) {
        // Passes the process-wide default binding component to the overload below, which does the
        // inflation.
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BriefBaseBinding inflate(@NonNull LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot, Object _bindingComponent) {
        return (BriefBaseBinding) ViewDataBinding.inflateInternal(_inflater, R.layout.item_brief_article, _root, _attachToRoot, _bindingComponent);
    }
}
