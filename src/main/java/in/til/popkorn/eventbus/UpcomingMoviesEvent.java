package in.til.popkorn.eventbus;

import in.til.popkorn.model.movie.MoviesData;

import java.util.ArrayList;

/**
 * This Class is used for Getting Upcoming Movies List in Event handler
 */

public class UpcomingMoviesEvent  extends MovieListingFilterEvent{


    /**
     * Adds nothing to MovieListingFilterEvent; the separate type alone distinguishes upcoming from
     * now showing lists.
     */
    public UpcomingMoviesEvent(Message message, Boolean load, ArrayList<MoviesData> moviesData,
                               ArrayList<String> languageList, ArrayList<String> genreList,
                               ArrayList<String> languageFacet) {
        super(message, load, moviesData, languageList, genreList,languageFacet);
    }
}
