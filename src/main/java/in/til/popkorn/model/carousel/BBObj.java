/*
 * A plain holder with getters and setters for one carousel entry; every field is a String, so the
 * amount and its suffix arrive as text and any number formatting is left to the caller.
 */
package in.til.popkorn.model.carousel;

/**
 * One box-office entry of the home carousel.
 */
public class BBObj {

    private String movieID;
    private String movieName;
    /**
     * Kept apart from boSuffix; nothing here joins the two.
     */
    private String boAmount;
    private String boSuffix;
    private String image;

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

    public String getBoAmount() {
        return boAmount;
    }

    public void setBoAmount(String boAmount) {
        this.boAmount = boAmount;
    }

    public String getBoSuffix() {
        return boSuffix;
    }

    public void setBoSuffix(String boSuffix) {
        this.boSuffix = boSuffix;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
