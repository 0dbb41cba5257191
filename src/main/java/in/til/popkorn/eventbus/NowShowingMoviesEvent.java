package in.til.popkorn.eventbus;

import in.til.popkorn.model.movie.MoviesData;

import java.util.ArrayList;

/**
 * This Class is used for Getting Now Showing Movie List in Event handler
 */
public class NowShowingMoviesEvent extends MovieListingFilterEvent{


    /**
     * Adds no fields; only the type tells it apart from UpcomingMoviesEvent and its
     * MovieListingFilterEvent parent.
     */
    public NowShowingMoviesEvent(Message message, Boolean load, ArrayList<MoviesData> moviesData,
                                 ArrayList<String> languageList, ArrayList<String> genreList,ArrayList<String> languageFacet) {
        super(message, load, moviesData, languageList, genreList,languageFacet);
    }
}
