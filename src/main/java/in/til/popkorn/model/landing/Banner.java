/*
 * Holds a landing-page banner's image, link and title as plain strings, with no checks on any of
 * them.
 */
package in.til.popkorn.model.landing;

/**
 * A banner of the landing page.
 */
public class Banner {

    /**
     * All three stay null until set, and nothing here checks that image or url is a well-formed
     * address.
     */
    private String image;
    private String url;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
