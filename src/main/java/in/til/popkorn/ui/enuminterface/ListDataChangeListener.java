/*
 * Callback that hands a replacement list of news items, or of movie news items, to a detail view.
 */
package in.til.popkorn.ui.enuminterface;

import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.newslisting.NewsItem;

import java.util.ArrayList;

/**
 * Each method takes the full new list for one item type; neither is given partial changes.
 */
public interface ListDataChangeListener {
    void changeNewsDetailList(ArrayList<NewsItem> newsItemArrayList);
    void changeMovieNewsDetailList(ArrayList<MovieNewsItem> movieNewsItemsArrayList);
}
