/*
 * Abstract binding for the movie review page: a root layout plus two included bindings, a text
 * description block and the rating block. It declares setters for the review and its translations,
 * which a subclass implements. The inflate methods build the page from movie_review_view.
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
import app.brief.item.MovieReviewItem;
import translations.MovieReviewItemTranslations;

public abstract class BriefRatingPageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final BriefTextDescriptionContentBinding movieReviewTopView;
    /**
     * Receives the rating and summary data that the page forwards during its own binding pass.
     */
    @NonNull
    public final BriefRatingContentBinding ratingContent;
    // variables
    protected MovieReviewItemTranslations summaryData;
    protected MovieReviewItem ratingData;

    /**
     * Both includes are registered as contained, so their rebind requests pass through this page
     * binding.
     */
    protected BriefRatingPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , BriefTextDescriptionContentBinding movieReviewTopView
        , BriefRatingContentBinding ratingContent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.movieReviewTopView = movieReviewTopView;
        setContainedBinding(this.movieReviewTopView);
        this.ratingContent = ratingContent;
        setContainedBinding(this.ratingContent);
    }
    public abstract void setSummaryData(MovieReviewItemTranslations summaryData);
    public abstract void setRatingData(MovieReviewItem ratingData);

    @NonNull
    public static BriefRatingPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BriefRatingPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // This deprecated overload does the inflation; the other overload passes it the default
        // component.
        return ViewDataBinding.<BriefRatingPageBinding>inflateInternal(inflater, R.layout.movie_review_view, root, attachToRoot, component);
    }
}
