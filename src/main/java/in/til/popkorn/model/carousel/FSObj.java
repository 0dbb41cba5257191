/*
 * Holds one featured item's fields with plain getters and setters; type is text and nothing here
 * checks it, so which other fields are filled depends on the sender.
 */
package in.til.popkorn.model.carousel;

import in.til.popkorn.model.movie.MoviesData;

/**
 * One featured item: a movie, video, news, review or contest, by type. extraInfo is JSON text read per type.
 */
public class FSObj {

    private String type;
    private String title;
    private String image;
    private String url;
    /**
     * Reads as a full MoviesData object, unlike extraInfo.
     */
    private MoviesData movie;
    /**
     * Kept as raw text; nothing in this class parses it.
     */
    private String extraInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MoviesData getMovie() {
        return movie;
    }

    public void setMovie(MoviesData movie) {
        this.movie = movie;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

}
