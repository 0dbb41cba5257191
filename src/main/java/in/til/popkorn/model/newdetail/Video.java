/*
 * Holds a story video's id, url, title and filename as strings and implements Parcelable.
 * writeToParcel writes the four in that order, and the Parcel constructor, called by CREATOR,
 * reads them back in the same order.
 */
package in.til.popkorn.model.newdetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a story.
 */
public class Video implements Parcelable {

    private String id;
    private String url;
    private String title;
    /**
     * filename is a separate string from url, and nothing here relates the two.
     */
    private String filename;

    public Video() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * The four reads must match writeToParcel's order; since each is a string, a swap would not
     * fail but would put values into the wrong fields.
     */
    protected Video(Parcel in) {
        id = in.readString();
        url = in.readString();
        title = in.readString();
        filename = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(filename);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
