/*
 * Groups two NewsItem lists, celebs and movies, with a list of NEObj values in private fields.
 */
package in.til.popkorn.model.newslisting;

import in.til.popkorn.model.carousel.NEObj;

import java.util.ArrayList;

public class FeaturedNewsSubFeed {
    private ArrayList<NewsItem> celebs;
    private ArrayList<NewsItem> movies;
    private ArrayList<NEObj> data;
}
