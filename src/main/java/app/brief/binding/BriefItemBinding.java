/*
 * Abstract data binding for the photo brief item layout, exposing its root LinearLayout, network
 * image, content ConstraintLayout and two included child bindings, plus item and captionModel
 * variables whose setters subclasses implement. The two-argument inflate passes the default
 * binding component to the four-argument form, which builds an instance from
 * R.layout.item_brief_photo.
 */
package app.brief.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybezo.brief.widget.BriefNetworkImageView;

import app.brief.item.PhotoItem;
import brief.R;
import translations.PhotoItemTranslations;

public abstract class BriefItemBinding extends ViewDataBinding {

    @NonNull
    public final AbstractTitleImageBinding slideShowIcon;
    /**
     * Bound photo item; subclasses store it in setItem and read it when binding.
     */
    protected PhotoItem item;
    protected PhotoItemTranslations captionModel;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final BriefNetworkImageView networkImage;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final BriefTextDescriptionContentBinding descriptionContent;

    protected BriefItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout,
            BriefTextDescriptionContentBinding descriptionContent, AbstractTitleImageBinding slideShowIcon,
            BriefNetworkImageView networkImage, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.descriptionContent = descriptionContent;
        // Links the included binding to this one as its parent; slideShowIcon is linked the same
        // way next.
        setContainedBinding(this.descriptionContent);
        this.slideShowIcon = slideShowIcon;
        setContainedBinding(this.slideShowIcon);
        this.networkImage = networkImage;
        this.contentLayout = contentLayout;
    }
    public abstract void setItem(PhotoItem item);
    public abstract void setCaptionModel(PhotoItemTranslations captionModel);

    @NonNull
    public static BriefItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BriefItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast succeeds only when the layout's generated binding is a BriefItemBinding;
        // otherwise it throws ClassCastException.
        return (BriefItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_brief_photo,
                root, attachToRoot, bindingComponent);
    }

}
