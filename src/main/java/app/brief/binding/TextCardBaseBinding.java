/*
 * Declares the views and variables of the item_brief_article_mrec layout. The views are a relative
 * root, a title text and an included description-content binding. The variables are an
 * ArticleWithMrecItem header and its ArticleWithMrecItemTranslations. inflate expands that layout
 * and casts the result, which for the shown subclass is TextCardBinding2.
 */
package app.brief.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import brief.R;
import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import app.brief.item.ArticleWithMrecItem;
import translations.ArticleWithMrecItemTranslations;

public abstract class TextCardBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final LanguageFontTextView title;
    @NonNull
    public final BriefTextDescriptionContentBinding descriptionContent;
    // variables
    protected ArticleWithMrecItem header;
    protected ArticleWithMrecItemTranslations itemData;

    protected TextCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout root
        , LanguageFontTextView title
        , BriefTextDescriptionContentBinding descriptionContent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.title = title;
        this.descriptionContent = descriptionContent;
        // Links the included description-content binding to this one; TextCardBinding2 then passes
        // invalidation, pending checks and execution on to it.
        setContainedBinding(this.descriptionContent);
    }
    /**
     * The two variables are set independently and mark separate flag bits, so either can change
     * without the other being re-read.
     */
    public abstract void setHeader(ArticleWithMrecItem header);
    public abstract void setItemData(ArticleWithMrecItemTranslations itemData);

    @NonNull
    public static TextCardBaseBinding inflate(@NonNull LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot) {
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static TextCardBaseBinding inflate(@NonNull LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot, Object _bindingComponent) {
        return (TextCardBaseBinding) ViewDataBinding.inflateInternal(_inflater, R.layout.item_brief_article_mrec, _root, _attachToRoot, _bindingComponent);
    }
}
