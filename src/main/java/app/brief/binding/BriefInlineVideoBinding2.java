/*
 * Abstract binding for the inline video card. It holds the card's root, included text, preview
 * image, video frame and video container views, and it declares setters for two variables that a
 * subclass implements. The static inflate methods build the card from item_etimes_brief_video.
 */
package app.brief.binding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import brief.R;
import app.brief.item.VideoItem;
import translations.OopsTranslations;

import com.sybezo.brief.widget.BriefInlineVideoContainerView;
import com.sybezo.brief.widget.BriefNetworkImageView;

public abstract class BriefInlineVideoBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CardItemBinding includedText;
    @NonNull
    public final BriefNetworkImageView image;
    @NonNull
    public final FrameLayout videoFrame;
    @NonNull
    public final BriefInlineVideoContainerView videoContainer;
    // variables
    protected OopsTranslations videoData;
    /**
     * The video item whose article summary the implementation shows in the included text.
     */
    protected VideoItem briefData;

    /**
     * The included text binding is registered as contained, so its rebinds travel through this
     * card's binding.
     */
    protected BriefInlineVideoBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , CardItemBinding includedText
        , BriefNetworkImageView image
        , FrameLayout videoFrame
        , BriefInlineVideoContainerView videoContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.includedText = includedText;
        setContainedBinding(this.includedText);
        this.image = image;
        this.videoFrame = videoFrame;
        this.videoContainer = videoContainer;
    }
    /**
     * Each implementation decides whether a new value marks the binding dirty and triggers a
     * rebind.
     */
    public abstract void setVideoData(OopsTranslations videoData);
    public abstract void setBriefData(VideoItem briefData);

    @NonNull
    public static BriefInlineVideoBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BriefInlineVideoBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot false the view is inflated without being added to root, so the caller
        // adds it later.
        return ViewDataBinding.<BriefInlineVideoBinding2>inflateInternal(inflater, R.layout.item_etimes_brief_video, root, attachToRoot, component);
    }
}
