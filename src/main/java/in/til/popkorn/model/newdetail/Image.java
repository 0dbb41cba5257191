/*
 * Holds a story image's id, url and caption as strings and implements Parcelable. writeToParcel
 * writes them in that order, and the Parcel constructor, called by CREATOR, reads them back the
 * same way.
 */
package in.til.popkorn.model.newdetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a story.
 */
public class Image implements Parcelable {

    private String id;
    private String url;
    private String caption;

    /**
     * The no-argument constructor leaves all fields null for the setters to fill.
     */
    public Image() {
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

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Keep this read order in step with writeToParcel; all three are strings, so a mismatch swaps
     * values without any error.
     */
    protected Image(Parcel in) {
        id = in.readString();
        url = in.readString();
        caption = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(caption);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
