package in.til.popkorn.eventbus;

import in.til.popkorn.model.movie.MoviesData;

import java.util.ArrayList;

/**
 * This Class is used for Getting Now Showing Movie List and Upcoming Movies List via boolean Flag
 * in Event handler
 */
public class MovieListingFilterEvent {

    public final Message message;
    /**
     * Boxed Boolean; it may be null as well as true or false.
     */
    public final Boolean load;
    public final ArrayList<MoviesData> moviesData;
    public final ArrayList<String> languageList;
    public final ArrayList<String> genreList;
    public final ArrayList<String> languageFacet;

    /**
     * Lists are stored by reference, not copied; final stops reassignment, not changes to list
     * contents.
     */
    public MovieListingFilterEvent(final Message message, Boolean load, final ArrayList<MoviesData> moviesData, final ArrayList<String> languageList,
                                   final ArrayList<String> genreList, final ArrayList<String> languageFacet) {
        this.message = message;
        this.load = load;
        this.moviesData = moviesData;
        this.languageList = languageList;
        this.genreList = genreList;
        this.languageFacet = languageFacet;
    }
}
