/*
 * Holds one entry of a video listing as string fields and picks the image to show for it.
 * getThumbImage builds a thumbnail address from filename through Utils when type is exactly
 * "trailers", and otherwise falls back to the stored thumbnail.
 */
package in.til.popkorn.model.fv_listing;

import android.content.Context;
import in.til.popkorn.util.utils.Utils;

/**
 * One video of the video listing: a trailer (YouTube id in filename) or a news video (msid).
 */
public class FVListingObj {

    private String type;
    private String description;
    private String createdOn;
    private String thumbnail;
    private String movie_id;
    private String filename;
    private String msid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    /** The trailer's YouTube thumbnail, or the listing's own thumbnail for news videos. */
    public String getThumbImage(Context context) {
        // The match is case-sensitive and null-safe on type; a trailers entry with no filename
        // falls through to thumbnail, which may itself be null.
        if ("trailers".equals(type) && filename != null) {
            // Passes the display density and the filename to Utils.getYoutubeUrl; how the density
            // affects the returned address is decided there.
            return Utils.getYoutubeUrl(context.getResources().getDisplayMetrics().density, filename);
        }
        return thumbnail;
    }

}
