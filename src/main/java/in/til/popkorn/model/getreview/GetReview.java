/*
 * Carries a rating, review text, link, post date and the reviewing user, and implements Parcelable
 * so it can travel in an Intent or Bundle. writeToParcel writes the five fields in one order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package in.til.popkorn.model.getreview;

import android.os.Parcel;
import android.os.Parcelable;
import in.til.popkorn.model.sso.SSOResponseUserData;

/**
 * The signed-in user's own review of a movie, with the user.
 */
public class GetReview implements Parcelable {

    private float rate;
    private String review;
    private String link;
    private String post_date;
    private SSOResponseUserData data;

    public GetReview() {
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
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

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public SSOResponseUserData getData() {
        return data;
    }

    public void setData(SSOResponseUserData data) {
        this.data = data;
    }

    /**
     * Reads must follow writeToParcel exactly: a float, three strings, then the user. Adding or
     * moving a field in one place but not the other shifts every later read.
     */
    protected GetReview(Parcel in) {
        rate = in.readFloat();
        review = in.readString();
        link = in.readString();
        post_date = in.readString();
        // The nested user is read with SSOResponseUserData's class loader so its CREATOR can be
        // found; a null user written by writeParcelable comes back as null.
        data = in.readParcelable(SSOResponseUserData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(rate);
        dest.writeString(review);
        dest.writeString(link);
        dest.writeString(post_date);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<GetReview> CREATOR = new Creator<GetReview>() {
        @Override
        public GetReview createFromParcel(Parcel in) {
            return new GetReview(in);
        }

        @Override
        public GetReview[] newArray(int size) {
            return new GetReview[size];
        }
    };
}
