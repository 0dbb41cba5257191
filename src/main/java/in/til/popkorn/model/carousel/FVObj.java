/*
 * Holds one video's link, movie id, name, description and image as plain text, with getters and
 * setters that do no checking or conversion.
 */
package in.til.popkorn.model.carousel;

/**
 * One video of the home carousel.
 */
public class FVObj {

    /**
     * Kept as a String, so no URI parsing or validation takes place here.
     */
    private String uri;
    private String movieID;
    private String movieName;
    private String description;
    private String image;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMovieID() {
        return movieID;
    }

    public void setMovieID(String movieID) {
        this.movieID = movieID;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
