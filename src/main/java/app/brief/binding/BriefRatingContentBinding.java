/*
 * Abstract binding for a movie review rating block: two rating bars, a network image, four plain
 * views and nine language-aware text views, all exposed as public final fields. A subclass
 * implements the two setters and writes the review data and its translations into these views. The
 * rating page binding holds one of these as its ratingContent include.
 */
package app.brief.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.brief.item.MovieReviewItem;
import translations.MovieReviewItemTranslations;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import com.sybezo.brief.view.custom.BriefsHorizontalRatingBar;
import com.sybezo.brief.widget.BriefNetworkImageView;

public abstract class BriefRatingContentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final View firstView;
    @NonNull
    public final View secondView;
    @NonNull
    public final BriefNetworkImageView image;
    @NonNull
    public final BriefsHorizontalRatingBar firstRatingBar;
    @NonNull
    public final BriefsHorizontalRatingBar secondRatingBar;
    @NonNull
    public final View thirdView;
    @NonNull
    public final View fourthView;
    @NonNull
    public final LanguageFontTextView firstText;
    @NonNull
    public final LanguageFontTextView secondText;
    @NonNull
    public final LanguageFontTextView thirdText;
    @NonNull
    public final LanguageFontTextView fourthText;
    @NonNull
    public final LanguageFontTextView fifthText;
    @NonNull
    public final LanguageFontTextView sixthText;
    @NonNull
    public final LanguageFontTextView seventhText;
    @NonNull
    public final LanguageFontTextView eighthText;
    @NonNull
    public final LanguageFontTextView ninthText;
    // variables
    protected MovieReviewItemTranslations summaryData;
    /**
     * Review data that supplies the headline, the genre, the two ratings as text, and a summary
     * whose language code is applied to the texts.
     */
    protected MovieReviewItem ratingData;

    /**
     * Stores every view unchanged; no contained binding is registered because this block has no
     * includes.
     */
    protected BriefRatingContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View firstView
        , View secondView
        , BriefNetworkImageView image
        , BriefsHorizontalRatingBar firstRatingBar
        , BriefsHorizontalRatingBar secondRatingBar
        , View thirdView
        , View fourthView
        , LanguageFontTextView firstText
        , LanguageFontTextView secondText
        , LanguageFontTextView thirdText
        , LanguageFontTextView fourthText
        , LanguageFontTextView fifthText
        , LanguageFontTextView sixthText
        , LanguageFontTextView seventhText
        , LanguageFontTextView eighthText
        , LanguageFontTextView ninthText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstView = firstView;
        this.secondView = secondView;
        this.image = image;
        this.firstRatingBar = firstRatingBar;
        this.secondRatingBar = secondRatingBar;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
    }
    /**
     * Supplies the critics, movie and readers review strings.
     */
    public abstract void setSummaryData(MovieReviewItemTranslations summaryData);
    /**
     * The implementation marks rating data dirty and schedules a rebind.
     */
    public abstract void setRatingData(MovieReviewItem ratingData);
}
