/*
 * Holds one video item: ids, file name, URI and URL, description, mime type, embed code, meta
 * info, source and creation time, all as strings. It travels as a Parcelable, with the ten fields
 * written and read in the same order. Equality depends only on the file name.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Video implements Parcelable {

    public final static Creator CREATOR = new Creator() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    String Id;

    String filename;

    String uri;

    String url;

    String description;

    String mimetype;

    String embedcode;

    String metainfo;

    String source;

    String  createdOn;
    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The field order must match writeToParcel exactly, because every value here is a string and a
     * shift would not be noticed.
     */
    public Video(Parcel in){
        Id=in.readString();
        filename=in.readString();
        uri=in.readString();
        url=in.readString();
        description=in.readString();
        mimetype=in.readString();
        embedcode=in.readString();
        metainfo=in.readString();
        source=in.readString();
        createdOn=in.readString();

    }

    public String getMimetype() {
        return mimetype;
    }

    public String getId() {
        return Id;
    }

    public String getFilename() {
        return filename;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getEmbedcode() {
        return embedcode;
    }

    public String getMetainfo() {
        return metainfo;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field null. Only filename, description and source can be set afterwards through
     * their setters.
     */
    public Video(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(filename);
        dest.writeString(uri);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(mimetype);
        dest.writeString(embedcode);
        dest.writeString(metainfo);
        dest.writeString(source);
        dest.writeString(createdOn);
    }

/**
 * Compares only filename, using TextUtils.equals, which treats two nulls as equal. So two Videos
 * with different URLs but the same filename are equal, and so are two Videos that both have a null
 * filename.
 */
@Override
   public boolean equals(Object obj) {
        return obj instanceof Video && TextUtils.equals(this.getFilename(), ((Video)obj).getFilename());
    }

}
