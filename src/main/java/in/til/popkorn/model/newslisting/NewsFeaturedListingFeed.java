package in.til.popkorn.model.newslisting;

/**
 * Read-only wrapper around the FeaturedNewsTaltaTec data.
 */
public class NewsFeaturedListingFeed {
    private FeaturedNewsTaltaTec data;

    public FeaturedNewsTaltaTec getData() {
        return data;
    }
}
