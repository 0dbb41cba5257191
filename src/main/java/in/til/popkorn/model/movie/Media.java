/*
 * Groups lists of images, videos and portraits plus a gallery image list, and parcels the first
 * three. writeToParcel writes images, portraits and then videos, which is not the declaration
 * order. The Parcel constructor reads them in that same order, using Images.CREATOR for both image
 * lists and Video.CREATOR for videos.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Media implements Parcelable {
    /**
     * The lists are created at declaration so the Parcel constructor can read straight into them,
     * since readTypedList fills an existing list.
     */
    List<Images> images = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Images> portraits = new ArrayList<>();
    List<Images> gallery_images;

    public List<Images> getGallery_images() {
        return gallery_images;
    }

    public Media(Parcel in) {
        in.readTypedList(images, Images.CREATOR);
        in.readTypedList(portraits, Images.CREATOR);
        in.readTypedList(videos, Video.CREATOR);
    }

    public List<Images> getImages() {
        return images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Images> getPortraits() {
        return portraits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order images, portraits, videos must stay in step with the constructor; images and
        // portraits share a type, so swapping them would exchange their contents without failing.
        dest.writeTypedList(images);
        dest.writeTypedList(portraits);
        dest.writeTypedList(videos);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
