/*
 * Represents one posted review with its date, timestamp, rating, text, status and the ReviewedUser
 * who wrote it. The fields have only getters, so values come in through the Parcel constructor or
 * package-level field access. writeToParcel and that constructor share one field order, ending
 * with the nested user.
 */
package in.til.popkorn.model.moviereview;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewData implements Parcelable {

    String post_date;

    String post_date_timestamp;

    float rate;

    String review;

    String status;

    ReviewedUser user;


    public String getPost_date() {
        return post_date;
    }

    public String getPost_date_timestamp() {
        return post_date_timestamp;
    }

    public float getRate() {
        return rate;
    }

    public String getReview() {
        return review;
    }

    public String getStatus() {
        return status;
    }

    public ReviewedUser getUser() {
        return user;
    }


    private ReviewData(Parcel in) {
        post_date = in.readString();
        post_date_timestamp = in.readString();
        rate = in.readFloat();
        review = in.readString();
        status = in.readString();
        // The nested user is read with ReviewedUser's class loader so its CREATOR can be resolved;
        // it must stay last to match the writeParcelable call below.
        user = in.readParcelable(ReviewedUser.class.getClassLoader());
    }

    public ReviewData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewData> CREATOR = new Creator<ReviewData>() {
        @Override
        public ReviewData createFromParcel(Parcel source) {
            return new ReviewData(source);
        }

        @Override
        public ReviewData[] newArray(int size) {
            return new ReviewData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(post_date);
        dest.writeString(post_date_timestamp);
        dest.writeFloat(rate);
        dest.writeString(review);
        dest.writeString(status);
        // Writes the nested user with flags 0 rather than passing through the caller's flags.
        dest.writeParcelable(user, 0);
    }
}
