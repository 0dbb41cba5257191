/*
 * Holds a critic's numeric rating and review text and carries them across Android Parcels, writing
 * rate then review and reading them back in that same order.
 */
package in.til.popkorn.model.moviereview;

import android.os.Parcel;
import android.os.Parcelable;

public class CriticReview implements Parcelable {

    float rate;

    String review;

    /**
     * The stored float is widened to double, so a rate of 3.7f comes back as 3.700000047683716
     * rather than 3.7.
     */
    public double getRate() {
        return rate;
    }


    public String getReview() {
        return review;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public CriticReview() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; swapping the two reads would
     * make the float slot be read as a string.
     */
    private CriticReview(Parcel in) {
        rate = in.readFloat();
        review = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CriticReview> CREATOR = new Creator<CriticReview>() {
        @Override
        public CriticReview createFromParcel(Parcel source) {
            return new CriticReview(source);
        }

        @Override
        public CriticReview[] newArray(int size) {
            return new CriticReview[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(rate);
        dest.writeString(review);
    }
}
