/*
 * Holds three text fields with plain getters and setters and no checks; any field never set stays
 * null.
 */
package in.til.popkorn.model.carousel;

/**
 * extraInfo of a featured news item.
 */
public class ExtraInfoNewsCarouselData {

    private String msid;
    /**
     * The class does not check which values newsType takes.
     */
    private String newsType;
    private String photostoryId;

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getPhotostoryId() {
        return photostoryId;
    }

    public void setPhotostoryId(String photostoryId) {
        this.photostoryId = photostoryId;
    }

}
