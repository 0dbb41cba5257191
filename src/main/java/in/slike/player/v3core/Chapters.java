/*
 * Holds one chapter's fields as strings, set one at a time by whatever parses the feed. It turns
 * the start and end strings into milliseconds through the shared toMillis parser, so callers can
 * compare a chapter with the playback position as a number.
 */
package in.slike.player.v3core;

/**
 * A chapter of a stream, as parsed from the stream's "chapters" array; st and et are its start and end.
 */
public class Chapters {
    private String id;
    private String url;
    private String title;
    private String description;
    private String image;
    private String st;
    private String et;
    private String tags;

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

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The start as milliseconds: st is given in seconds ("75", "75.5") or as h:m:s ("1:15").
     */
    public long getStInMIllis() {
        return toMillis(st);
    }

    /**
     * Parsed like the start: an end of "2:05" gives 125000 ms, and a null, blank or unparsable end
     * gives 0.
     */
    public long getEtInMillis() {
        return toMillis(et);
    }

    /**
     * Splits on colons and folds each part in base 60: for "1:15" the sum goes 0*60+1 = 1, then
     * 1*60+15 = 75 seconds, which gives 75000 ms. Any part may hold a fraction, and the cast
     * truncates toward zero, so "0.0009" gives 0 ms.
     */
    static long toMillis(String time) {
        if (time == null || time.trim().isEmpty()) return 0L;
        try {
            double secs = 0;
            for (String part : time.trim().split(":")) {
                secs = secs * 60 + Double.parseDouble(part);
            }
            return (long) (secs * 1000);
        } catch (NumberFormatException e) {
            // A part that is not a number, including the empty part in "1::2", makes the whole
            // value 0 instead of throwing.
            return 0L;
        }
    }

}
