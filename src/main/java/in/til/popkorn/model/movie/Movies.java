/*
 * Pairs a listing's timestamp string with its Result; both stay null until set, and nothing here
 * parses the timestamp.
 */
package in.til.popkorn.model.movie;

/**
 * A page of movies of a listing.
 */
public class Movies {

    private String timestamp;
    private Result result;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
