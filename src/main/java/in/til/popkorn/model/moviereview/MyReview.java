/*
 * Models a user's own review: an optional name triple, a float rating, post date, review text and
 * link. The string constructors parse the rating from text. The Parcel constructor and
 * writeToParcel mirror each other field for field, so a review keeps all seven values when passed
 * between Android components.
 */
package in.til.popkorn.model.moviereview;

import android.os.Parcel;
import android.os.Parcelable;

public class MyReview implements Parcelable {

    String first_name;
    String last_name;
    String full_name;
    float rate;
    String post_date;
    String review;
    String link;

    public MyReview() {
    }

    /**
     * Parses rate with Float.valueOf, so "4" becomes 4.0f, a non-numeric string such as "abc"
     * throws NumberFormatException and null throws NullPointerException. The name fields and link
     * stay null.
     */
    public MyReview(String rate, String review, String post_date) {
        this.rate = Float.valueOf(rate);
        this.review = review;
        this.post_date = post_date;
    }

    /**
     * Parses rate the same way as the three-argument constructor and also stores the link.
     */
    public MyReview(String rate, String review, String post_date, String link) {
        this.rate = Float.valueOf(rate);
        this.review = review;
        this.post_date = post_date;
        this.link = link;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float myRate) {
        rate = myRate;
    }

    /**
     * Exposes post_date under a different name; it has no setter, so it is fixed by a constructor
     * or by unparcelling.
     */
    public String getReviewDate() {
        return post_date;
    }


    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Reads the three name fields, then rate, post_date, review and link, matching writeToParcel.
     */
    private MyReview(Parcel in) {
        first_name = in.readString();
        last_name = in.readString();
        full_name = in.readString();
        rate = in.readFloat();
        post_date = in.readString();
        review = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MyReview> CREATOR = new Creator<MyReview>() {
        @Override
        public MyReview createFromParcel(Parcel source) {
            return new MyReview(source);
        }

        @Override
        public MyReview[] newArray(int size) {
            return new MyReview[size];
        }
    };

    /**
     * Writes seven values in the order the Parcel constructor reads them; a new field must go at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(full_name);
        dest.writeFloat(rate);
        dest.writeString(post_date);
        dest.writeString(review);
        dest.writeString(link);
    }
}
