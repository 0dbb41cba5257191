/*
 * Wraps a single NewsFeed in a data field with plain get and set access.
 */
package in.til.popkorn.model.newslisting;

public class NewsCategoryListingFeed {
    NewsFeed data;

    public NewsFeed getData() {
        return data;
    }

    public void setData(NewsFeed data) {
        this.data = data;
    }
}
