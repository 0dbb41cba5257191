/*
 * Exposes a single FeaturedNewsSubFeed held in the field named NE.
 */
package in.til.popkorn.model.newslisting;

public class FeaturedNewsTaltaTec {
    private FeaturedNewsSubFeed NE;

    public FeaturedNewsSubFeed getNE() {
        return NE;
    }
}
