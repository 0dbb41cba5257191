/*
 * Wraps one NewStories object and an array of them so the pair can cross a Parcel. writeToParcel
 * writes it and then items, and the protected constructor reads them back in that order.
 */
package in.til.popkorn.model.newdetail;

import android.os.Parcel;
import android.os.Parcelable;

public class NewDetail implements Parcelable {
    NewStories it;
    NewStories []items;

    public NewDetail() {
    }

    public NewStories getIt() {
        return it;
    }

    public NewStories[] getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.it, 0);
        dest.writeParcelableArray(this.items, 0);
    }

    protected NewDetail(Parcel in) {
        this.it = in.readParcelable(NewStories.class.getClassLoader());
        // readParcelableArray returns a Parcelable[], which cannot be cast to NewStories[], so the
        // elements are copied into a typed array. An items array that was null when written leaves
        // items null.
        Parcelable[] parcelables = in.readParcelableArray(NewStories.class.getClassLoader());
        if (parcelables != null) {
            this.items = new NewStories[parcelables.length];
            System.arraycopy(parcelables, 0, this.items, 0, parcelables.length);
        }
    }

    public static final Creator<NewDetail> CREATOR = new Creator<NewDetail>() {
        public NewDetail createFromParcel(Parcel source) {
            return new NewDetail(source);
        }

        public NewDetail[] newArray(int size) {
            return new NewDetail[size];
        }
    };
}
