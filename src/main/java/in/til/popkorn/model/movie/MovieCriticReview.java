/*
 * Holds a title, a current rating, a previous rating and the review text, plus a nested
 * DepthAnalysis map, with a getter and setter for each. writeToParcel writes the four strings in
 * declaration order and then the analysis through writeParcelable. The protected Parcel
 * constructor reads them back in the same order, and MovieExtraSubInfo nests this object in its
 * own parcel.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieCriticReview implements Parcelable {
    private String title;
    /**
     * Ratings are kept as strings, so no numeric parsing happens here and the text is carried
     * through unchanged.
     */
    private String rate;
    private String old_rate;
    private String review;
    private DepthAnalysis analysis;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getOld_rate() {
        return old_rate;
    }

    public void setOld_rate(String old_rate) {
        this.old_rate = old_rate;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public DepthAnalysis getAnalysis() {
        return analysis;
    }

    public void setAnalysis(DepthAnalysis analysis) {
        this.analysis = analysis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.rate);
        dest.writeString(this.old_rate);
        dest.writeString(this.review);
        // writeParcelable records DepthAnalysis's class name before its map so the reader can
        // locate DepthAnalysis.CREATOR; a null analysis is written as a marker and read back as
        // null.
        dest.writeParcelable(this.analysis, 0);
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public MovieCriticReview() {
    }

    /**
     * The four readString calls must stay in the same order as the writes; all are strings, so a
     * reordering would swap values without any error.
     */
    protected MovieCriticReview(Parcel in) {
        this.title = in.readString();
        this.rate = in.readString();
        this.old_rate = in.readString();
        this.review = in.readString();
        // Passing DepthAnalysis's class loader lets readParcelable resolve the class name that
        // writeToParcel stored.
        this.analysis = in.readParcelable(DepthAnalysis.class.getClassLoader());
    }

    public static final Parcelable.Creator<MovieCriticReview> CREATOR = new Parcelable.Creator<MovieCriticReview>() {
        @Override
        public MovieCriticReview createFromParcel(Parcel source) {
            return new MovieCriticReview(source);
        }

        @Override
        public MovieCriticReview[] newArray(int size) {
            return new MovieCriticReview[size];
        }
    };
}
