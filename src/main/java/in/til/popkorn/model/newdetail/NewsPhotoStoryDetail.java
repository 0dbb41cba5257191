/*
 * Pairs a PhotoStories payload with its PageDetail paging data and passes both through Android
 * Parcels. pg is written before it, and the protected constructor reads them back in that same
 * order.
 */
package in.til.popkorn.model.newdetail;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.newslisting.PageDetail;

public class NewsPhotoStoryDetail implements Parcelable {
    PhotoStories it;
    PageDetail pg;

    public NewsPhotoStoryDetail() {
    }

    public PageDetail getPg() {
        return pg;
    }

    public PhotoStories getIt() {
        return it;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pg, 0);
        dest.writeParcelable(this.it, 0);
    }

    /**
     * Each readParcelable call reads the class name stored by writeParcelable and builds the
     * object with that class's CREATOR. A field that was null when written comes back null.
     */
    protected NewsPhotoStoryDetail(Parcel in) {
        this.pg = in.readParcelable(PageDetail.class.getClassLoader());
        this.it = in.readParcelable(PhotoStories.class.getClassLoader());
    }

    public static final Creator<NewsPhotoStoryDetail> CREATOR = new Creator<NewsPhotoStoryDetail>() {
        public NewsPhotoStoryDetail createFromParcel(Parcel source) {
            return new NewsPhotoStoryDetail(source);
        }

        public NewsPhotoStoryDetail[] newArray(int size) {
            return new NewsPhotoStoryDetail[size];
        }
    };
}
