/*
 * Writes movie review data into the rating block's views. The two setters store their argument,
 * set a dirty bit (0x1 for rating data, 0x2 for summary data) and request a rebind, and
 * invalidateAll sets 0x4. executeBindings later reads and clears the bits under the lock and
 * updates only the views tied to inputs that changed. parseRating converts the rating strings into
 * floats for the two bars. The summary's language code is applied to all nine text views.
 */
package app.brief.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapter.LangCodeAdapter;
import brief.BR;
import brief.R;
import app.brief.item.MovieReviewItem;
import app.brief.item.ArticleItem;
import app.brief.StoryItem;
import text.TextAdapter;
import translations.MovieReviewItemTranslations;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;
import com.sybezo.brief.view.custom.BriefsHorizontalRatingBar;
import com.sybezo.brief.widget.BriefNetworkImageView;

public class BriefRatingContentBindingImpl extends BriefRatingContentBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // No included layouts, so every binding slot is one of this layout's own views.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 12 to 16 hold views found by id; slots 1 to 11 are the bound views, which are
        // located by their binding tags.
        viewIdMap.put(R.id.image, 12);
        viewIdMap.put(R.id.first_view, 13);
        viewIdMap.put(R.id.second_view, 14);
        viewIdMap.put(R.id.third_view, 15);
        viewIdMap.put(R.id.fourth_view, 16);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public BriefRatingContentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: the root at 0, eleven bound views at 1 to 11, and five id-only views at
        // 12 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
    }
    private BriefRatingContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 registers nothing observable, which is why onFieldChange never
        // returns true.
        super(bindingComponent, root, 0
                , (View) bindings[13]
                , (View) bindings[14]
                , (BriefNetworkImageView) bindings[12]
                , (BriefsHorizontalRatingBar) bindings[7]
                , (BriefsHorizontalRatingBar) bindings[11]
                , (View) bindings[15]
                , (View) bindings[16]
                , (LanguageFontTextView) bindings[5]
                , (LanguageFontTextView) bindings[6]
                , (LanguageFontTextView) bindings[4]
                , (LanguageFontTextView) bindings[3]
                , (LanguageFontTextView) bindings[1]
                , (LanguageFontTextView) bindings[2]
                , (LanguageFontTextView) bindings[9]
                , (LanguageFontTextView) bindings[10]
                , (LanguageFontTextView) bindings[8]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The bound views' tags were needed only for lookup during mapping, so they are cleared.
        this.firstRatingBar.setTag(null);
        this.secondRatingBar.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.sixthText.setTag(null);
        this.seventhText.setTag(null);
        this.eighthText.setTag(null);
        this.ninthText.setTag(null);

        this.setRootTag(root);
        // Starting at 0x4 makes the first pass take both the 0x5 and the 0x6 branches, which fills
        // every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRatingData(MovieReviewItem ratingData) {
        this.ratingData = ratingData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ratingData);
        super.requestRebind();
    }
    @Override
    public void setSummaryData(MovieReviewItemTranslations summaryData) {
        this.summaryData = summaryData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.summaryData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        MovieReviewItem ratingData = this.ratingData;
        MovieReviewItemTranslations summaryData = this.summaryData;
        String summaryDataCriticsReview = null;
        int ratingDataSummaryLangCodeInt = 0;
        String ratingDataReadersRating;
        String ratingDataHeadLine;
        String ratingDataGenre;
        String ratingDataCriticsRating;
        float getFloatRatingDataReadersRatingObjectFloat;
        float getFloatRatingDataCriticsRatingObjectFloat;

        // Mask 0x5 covers rating data or a full rebind. For example, after setRatingData alone the
        // flags are 0x1, so this branch runs and the 0x6 branch does not.
        if ((dirtyFlags & 0x5L) != 0) {
            StoryItem ratingDataSummary;
            if (ratingData != null) {
                ratingDataReadersRating = ratingData.getReadersRating();
                ratingDataHeadLine = ratingData.getHeadLine();
                ratingDataSummary = ratingData.getSummary();
                ratingDataGenre = ratingData.getGenre();
                ratingDataCriticsRating = ratingData.getCriticsRating();
            } else {
                // A null ratingData clears every derived value, so the texts get null and both
                // bars get 0.
                ratingDataCriticsRating = null;
                ratingDataReadersRating = null;
                ratingDataHeadLine = null;
                ratingDataSummary = null;
                ratingDataGenre = null;
            }
            // the ratings arrive as text
            getFloatRatingDataReadersRatingObjectFloat = parseRating(ratingDataReadersRating);
            getFloatRatingDataCriticsRatingObjectFloat = parseRating(ratingDataCriticsRating);
            if (ratingDataSummary != null) {
                // The language code stays 0 when the summary is null.
                ratingDataSummaryLangCodeInt = ratingDataSummary.getLangCode();
            }
        } else {
            getFloatRatingDataReadersRatingObjectFloat = 0f;
            ratingDataCriticsRating = null;
            ratingDataReadersRating = null;
            ratingDataHeadLine = null;
            ratingDataGenre = null;
            getFloatRatingDataCriticsRatingObjectFloat = 0f;
        }

        String summaryDataMovieReview;
        String summaryDataReadersReview;
        // Mask 0x6 covers summary data or a full rebind; a null summaryData leaves all three
        // review strings null.
        if ((dirtyFlags & 0x6L) != 0 && summaryData != null) {
            summaryDataMovieReview = summaryData.getMovieReview();
            summaryDataReadersReview = summaryData.getReadersReview();
            summaryDataCriticsReview = summaryData.getCriticsReview();
        } else {
            summaryDataMovieReview = null;
            summaryDataReadersReview = null;
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // The critics rating feeds the first bar and the first text, and the readers rating
            // feeds the second bar and the seventh text; the genre and headline go to the fourth
            // and sixth texts.
            this.firstRatingBar.setRating((getFloatRatingDataCriticsRatingObjectFloat));
            this.secondRatingBar.setRating((getFloatRatingDataReadersRatingObjectFloat));
            TextAdapter.setText(this.firstText, ratingDataCriticsRating);
            LangCodeAdapter.setLangCode(this.firstText, (ratingDataSummaryLangCodeInt));
            // The second and eighth texts only receive the language code; this binding never sets
            // their text.
            LangCodeAdapter.setLangCode(this.secondText, (ratingDataSummaryLangCodeInt));
            LangCodeAdapter.setLangCode(this.thirdText, (ratingDataSummaryLangCodeInt));
            TextAdapter.setText(this.fourthText, ratingDataGenre);
            LangCodeAdapter.setLangCode(this.fourthText, (ratingDataSummaryLangCodeInt));
            LangCodeAdapter.setLangCode(this.fifthText, (ratingDataSummaryLangCodeInt));
            TextAdapter.setText(this.sixthText, ratingDataHeadLine);
            LangCodeAdapter.setLangCode(this.sixthText, (ratingDataSummaryLangCodeInt));
            TextAdapter.setText(this.seventhText, ratingDataReadersRating);
            LangCodeAdapter.setLangCode(this.seventhText, (ratingDataSummaryLangCodeInt));
            LangCodeAdapter.setLangCode(this.eighthText, (ratingDataSummaryLangCodeInt));
            LangCodeAdapter.setLangCode(this.ninthText, (ratingDataSummaryLangCodeInt));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The third, fifth and ninth texts show the critics, movie and readers review strings.
            TextAdapter.setText(this.thirdText, summaryDataCriticsReview);
            TextAdapter.setText(this.fifthText, summaryDataMovieReview);
            TextAdapter.setText(this.ninthText, summaryDataReadersReview);
        }
    }
    /**
     * Returns 0 for null or for text that Float.parseFloat rejects, so "4.5" gives 4.5f and "N/A"
     * gives 0f. Surrounding whitespace is accepted, and "NaN" parses to NaN rather than 0.
     */
    private static float parseRating(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
