/*
 * Full-screen page view for one showcase item hosted in a ShowCaseActivity. setData stores the
 * item and its position, then initViews finds the child views, shows progress, wires the tap, play
 * and back handlers and starts loading the image. The load builds a resized photo URL unless the
 * id is empty or contains gif. ShowCaseImageLoadCallback and ShowCaseReloadCallback reach back
 * into this view through the static helpers to hide progress, show errors in the container and
 * retry. The fade animations are static and shared by all instances.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.library.utils.PinchZoomUtils;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.VisibilityAwareLinearLayout;
import com.sybezo.imageloader.TOIGestureImageView;
import app.config.AppConfig;
import app.home.section.ListNavigator;
import app.home.section.PlaceholderUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;

import java.util.ArrayList;

public class ShowCasePhotoView extends VisibilityAwareLinearLayout implements PinchZoomUtils.OnSingleTapConfirmedlistener, OnPhotoTapListener {
    /**
     * Shared by all instances and loaded only once, by the first loadAnimations call, which sets
     * both durations to 100 ms.
     */
    private static Animation fadeInAnimation, fadeOutAnimation;
    private Context context;
    private ListItem model;
    private int adapterPosition;
    private ArrayList<Integer> positionList;
    private TOIGestureImageView showcaseImage, thumbnailImage;
    private LinearLayout infoLayout;
    private ViewGroup container;
    private ImageView progressView;
    private ImageView backButton;
    private TextView agencyText;
    private ViewGroup detailView;
    private ImageView playButton;

    public ShowCasePhotoView(Context context) {
        super(context);
        this.context = context;
        inflater.inflate(R.layout.listitem_showcase_photo, this, true);
    }

    /**
     * These static helpers let the callback classes in this package reach private state and
     * methods without making them public.
     */
    static ViewGroup getContainer(ShowCasePhotoView photoView) {
        return photoView.container;
    }

    static Context contextOf(ShowCasePhotoView photoView) {
        return photoView.context;
    }

    static void loadImageFor(ShowCasePhotoView photoView, TOIGestureImageView imageView) {
        photoView.loadImage(imageView);
    }

    static void hideProgressFor(ShowCasePhotoView photoView) {
        photoView.hideProgress();
    }

    /**
     * Must run before any image load or tap, because initViews reads model and adapterPosition.
     * The back button and photo taps cast the context to ShowCaseActivity, so this view must be
     * created with one.
     */
    public void setData(int adapterPosition, ArrayList<Integer> positionList, ListItem listItem) {
        this.positionList = positionList;
        this.adapterPosition = adapterPosition;
        this.model = listItem;
        initViews();
    }

    public TOIGestureImageView getTgivShowcaseImage() {
        return this.showcaseImage;
    }

    public void initViews() {
        thumbnailImage = (TOIGestureImageView) findViewById(R.id.tgiv_showcase_thumbnail);
        backButton = (ImageView) findViewById(R.id.iv_back);
        container = (ViewGroup) findViewById(R.id.view_container);
        infoLayout = (LinearLayout) findViewById(R.id.ll_photo_info);
        playButton = (ImageView) findViewById(R.id.iv_play);
        progressView = (ImageView) findViewById(R.id.iv_progress);
        showcaseImage = (TOIGestureImageView) findViewById(R.id.tgiv_showcase_image);
        detailView = (ViewGroup) findViewById(R.id.detail_view);
        agencyText = (TextView) findViewById(R.id.tv_showcase_agency);
        loadAnimations();

        showcaseImage.setOnPhotoTapListener(this);
        thumbnailImage.setOnPhotoTapListener(this);
        // When AppConfig.locationEnabled is false the info layout starts hidden; showInfoLayout
        // can make it visible later.
        if (!AppConfig.locationEnabled) {
            infoLayout.setVisibility(GONE);
        }
        showProgress();
        // Sets two tags: the model under the pubdate_textview key, and a plain string tag such as
        // "detailView3" for adapter position 3, which gives each page's detail view a distinct
        // tag.
        detailView.setTag(R.id.pubdate_textview, model);
        detailView.setTag("detailView" + adapterPosition);
        // The comparison ignores case, so "Video" or "VIDEO" also shows the play button; a null
        // template name hides it.
        if (model.getTemplateName() != null && model.getTemplateName().equalsIgnoreCase("video")) {
            playButton.setVisibility(View.VISIBLE);

        } else {
            playButton.setVisibility(View.GONE);
        }
        loadImage(showcaseImage);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getTemplateName() != null && model.getTemplateName().equalsIgnoreCase("video")) {
                    ListNavigator.openVideo(context, model);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShowCaseActivity) context).onBackPressed();
            }
        });
        updateAgency();
    }

    /**
     * Returns early once fadeInAnimation is set, so only the context of the first instance is used
     * to load both animations.
     */
    private void loadAnimations() {

        if (fadeInAnimation != null) {
            return;
        }

        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeOutAnimation.setDuration(100);
        fadeInAnimation.setDuration(100);
    }

    private void loadImage(TOIGestureImageView imageView) {
        String imgUrl = null;

        // For an id such as 12345, the <photoid> placeholder in PHOTO_URL is replaced by 12345,
        // and the screen width, AppConfig.secondaryTabId as resizemode and quality=100 are
        // appended. An empty id, or any id containing gif, is passed to the loader unchanged.
        if (!TextUtils.isEmpty(model.getId()) && !model.getId().contains("gif")) {
            imgUrl = PlaceholderUtils.replaceUrlParam(
                    TaltaTecUrls.PHOTO_URL, "<photoid>", model.getId());
            imgUrl += "&width=" + CommonUtils.getScreenWidth(context) + "&resizemode=" + AppConfig.secondaryTabId + "&quality=100";
        } else {
            imgUrl = model.getId();
        }
        // Each load gets a new callback bound to this view and this image view, so a retry from
        // the error view reloads the same one.
        imageView.loadUrl(imgUrl, new ShowCaseImageLoadCallback(ShowCasePhotoView.this, imageView));
    }

    private void showProgress() {
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    public void release() {
    }

    @Override
    public void onSingleClick() {
    }

    /**
     * A tap on either the main or the thumbnail image runs onSingleClick, then calls
     * singleClickAdjacentPages on the context cast to ShowCaseActivity.
     */
    @Override
    public void onPhotoTap(ImageView imageView, float x, float y) {
        onSingleClick();
        ((ShowCaseActivity) context).singleClickAdjacentPages();
    }

    public void showInfoLayout() {
        if (thumbnailImage != null) thumbnailImage.setVisibility(View.GONE);
        if (infoLayout != null) infoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty agency X shows as "© X"; a null or empty agency hides the text view.
     */
    public void updateAgency() {
        if (!TextUtils.isEmpty(model.getAgency())) {
            String agency = "© " + model.getAgency();
            agencyText.setVisibility(View.VISIBLE);
            agencyText.setText(agency);
        } else {
            agencyText.setVisibility(View.GONE);
        }
    }
}
